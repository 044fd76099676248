package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the Shanyan SDK's one-click auth page: the masked local number, the login button,
 * the agreement checkbox and the config's custom views, whose clicks go to the project's
 * callbacks.
 */
public class ShanYanAuthActivity extends Activity {
    private CheckBox privacyCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig config = manager.pageConfig(this);
        RelativeLayout root = new RelativeLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        number.setText(manager.maskedNumber());
        column.addView(number);
        Button login = new Button(this);
        login.setText(config.logBtnText);
        column.addView(login);
        privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setText(config.privacyText);
        privacyCheckBox.setChecked(config.privacyState);
        privacyCheckBox.setVisibility(config.checkBoxHidden ? View.GONE : View.VISIBLE);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                manager.onAgreementChecked(checked);
            }
        });
        column.addView(privacyCheckBox);
        root.addView(column);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden checkbox lets login through unchecked. Otherwise an unchecked box shows
                // the config's toast, or a fixed one, and sends no login result.
                if (privacyCheckBox.isChecked() || config.checkBoxHidden) {
                    manager.onLoginClicked();
                } else if (config.privacyToast != null) {
                    config.privacyToast.show();
                } else {
                    Toast.makeText(ShanYanAuthActivity.this, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        });
        for (final ShanYanUIConfig.CustomView custom : config.customViews) {
            // A view can have only one parent, so a custom view reused from an earlier page is
            // detached first.
            if (custom.view.getParent() != null) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            root.addView(custom.view);
            custom.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (custom.callback != null) {
                        custom.callback.onClick(ShanYanAuthActivity.this, v);
                    }
                    if (custom.finishOnClick) {
                        finish();
                    }
                }
            });
        }
        setContentView(root);
        manager.onPageOpened(this);
    }

    public CheckBox getPrivacyCheckBox() {
        return privacyCheckBox;
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginManager.getInstance().onBackClicked();
    }

    @Override
    protected void onDestroy() {
        OneKeyLoginManager.getInstance().onPageClosed(this);
        super.onDestroy();
    }
}
