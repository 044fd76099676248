/*
 * Base dialog-or-page fragment for user-center screens: it inflates a shared scrolling shell,
 * sizes it per screen type in landscape, and then inflates the subclass layout named by
 * getLayoutResName into it. After the view exists, initBaseView binds the shared header, agreement
 * and service widgets and initBaseData wires their clicks, the title and the policy links. In
 * landscape the fragment runs as a dialog whose window size is set again on every onResume from
 * DataCenter's window dimensions. Subclasses call the public show/hide helpers and the agreement
 * checks only after onViewCreated, because those fields are null before it.
 */
package com.talvirio.center.sdk.mvp.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.listener.IreceptionDeskListener;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditTextUserCenter;
import com.talvirio.center.sdk.mvp.ui.common.WebActivityUt;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseSdkFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.CancellationReasonFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.ChangePasswordFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.ExamineCancellationFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.IdverifiedCodeFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.OriginalChangePasswordFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.PhoneManageFragment;
import com.talvirio.center.sdk.utils.ResourcePluginUtils;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.Ut;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;

import java.util.Objects;

public abstract class UserCenterBaseFragmentActivity extends BaseSdkFragment {

    private LinearLayout llAgreement;

    private ImageView ivBackDelete;
    private FrameLayout ivBack;

    private TextView tvTitle;

    private CheckBox cbAgreement;

    private LinearLayout llContactCustomerService;

    private LinearLayout llLogoTitle;

    private LinearLayout llLogo;

    private TextView tvPolicy;

    protected ScrollView scrollView;

    /**
     * Timestamps in milliseconds written by the reception-desk listener. after is set when desk is
     * false, former when it is true, and their gap decides whether inputs are cleared.
     */
    private long former;
    private long after;
    private String tickClickType;

    public boolean isOverScroll() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape the fragment is shown with a dialog style looked up by name. Portrait keeps
        // the default style.
        if (ScreenOrientationUtil.isLandscape(Objects.requireNonNull(getContext()))) {
            setStyle(STYLE_NORMAL,ResourcePluginUtils.getStyleId(getContext(),"MyDialogFragmentStyle"));
        }
    }

    /**
     * Converts the display height from pixels to dp, e.g. 720px at density 2.0 gives 360.
     */
    private int getScreenHeightDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenHeightPx = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        return Math.round(screenHeightPx / density);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XHHDLogger.getInstance().d("UserCenterBaseFragmentActivity onCreateView");
        // The base shell is inflated first. getView lookups below search baseView, so they only
        // work after this assignment.
        baseView = inflater.inflate(resourceID.layout("xt_love_activity_base_scrollview_center"),null);
        scrollView = getView("nsv_base_scroll");

        FrameLayout mFrameLayoutShell = getView("fl_base_shell");

        // The cast requires the shell's parent in the base layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrameLayoutShell.getLayoutParams();

        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication())) {
            // In landscape these three screens get a fixed shell height in dp converted to pixels.
            // Each of them ends at 230dp, e.g. 460px at density 2.0.
            if (this instanceof PhoneManageFragment || this instanceof OriginalChangePasswordFragment || this instanceof ChangePasswordFragment) {
                getDialog().getWindow().getAttributes();
                float scale = getResources().getDisplayMetrics().density;
                int height = (int) (178 * scale);
                if (this instanceof PhoneManageFragment || this instanceof ChangePasswordFragment) {
                    height = (int) (230 * scale);
                }

                if (this instanceof OriginalChangePasswordFragment) {
                    height = (int) (230 * scale);
                }

                layoutParams.height = height;
            }

            // Cancellation screens take nearly the full screen height minus 70dp. At 360dp and
            // density 2.0 that is (360 - 70) * 2 = 580px.
            if (this instanceof ExamineCancellationFragment || this instanceof IdverifiedCodeFragment || this instanceof CancellationReasonFragment) {
                int height = getScreenHeightDp();
                height = height - 70;
                float scale = getResources().getDisplayMetrics().density;
                height = (int) (height * scale);

                layoutParams.height = height;
            }
        }
        mFrameLayoutShell.setLayoutParams(layoutParams);
        // The subclass content is inflated into the shell after the height is set, so it fills the
        // sized container.
        View.inflate(getActivity(),resourceID.layout(getLayoutResName()), mFrameLayoutShell);
        // Landscape dialogs ignore outside taps, drop the shell background so only the content
        // shows, and do not resize when the keyboard opens.
        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication()) && getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            baseView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return baseView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initBaseData, which sets listeners and text on them.
        initBaseView();
        initBaseData();
    }

    private void initBaseView() {
        llLogoTitle = getView("fl_base_logo_title");
        ivBack = getView("fl_base_back");
        llContactCustomerService = getView("ll_base_contact_customer_service");
        cbAgreement = getView("cb_base_agreement");
        tvTitle = getView("tv_base_title");
        llAgreement = getView("ll_base_agreement");
        llLogo = getView("ll_base_logo");
        ivBackDelete = getView("iv_base_back_delete");
        tvPolicy = getView("tv_base_user_privacy_policy");

        // Resets the scroll position to the top each time the base view is bound.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }


    private void initBaseData() {
        llContactCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUt.oPenNetYu(DataCenter.getInstance().getGameMainActivity(), DataCenter.getInstance().getNetYuUrl());
            }
        });
        // Title text is set only when the subclass returns a non-empty resource name. Otherwise
        // the layout's default text stays.
        if (!StringUtil.isStringEmpty(getTitleResName())) {
            tvTitle.setText(resourceID.stringValue(getTitleResName()));
        }
        if (!DataCenter.getInstance().isShowXyLogo()) {
            hideLogo();
        }
        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap stores the checkbox's new state under "center_agree_privacy".
                // onAgreePrivacy reads the same key to restore it.
                Ut.setBoolParam(getActivity(), "center_agree_privacy", isCheckedAgreement());
            }
        });

        if(!DataCenter.getInstance().isShowCustomer()) {
            hideCustomerService();
        }
        onPolicy();
    }

    private void onPolicy() {
        CharSequence content = tvPolicy.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The spans use fixed character offsets: 9–14 for the user agreement and 16–21 for the
        // privacy policy. The policy text must be at least 22 characters, and the links line up
        // only with text that matches these positions.
        builder.setSpan(userSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for ClickableSpan taps to fire. The transparent highlight
        // hides the press colour.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setHighlightColor(Color.TRANSPARENT);
        tvPolicy.setText(builder);
    }

    /**
     * The user-agreement link opens the agreement page and is drawn by setBrandTextColor.
     */
    private final ClickableSpan userSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebActivityUt.openUserAgreement(getActivity());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            setBrandTextColor(ds);
        }
    };
    /**
     * The privacy link opens the privacy page and is drawn by setBrandTextColor.
     */
    private final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebActivityUt.openPrivacyAgreement(getActivity());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            setBrandTextColor(ds);
        }
    };

    /**
     * Shared by both spans: a fixed brand colour with no underline, so the links look like
     * coloured text.
     */
    private void setBrandTextColor(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#ff7b14"));
        ds.setUnderlineText(false);
    }

    /**
     * Registers a listener on DataCenter that clears the given inputs when the app returns after
     * being away for five minutes or more. A false callback records the leave time, and a true one
     * compares against it. after starts at 0, so a true callback before any false one always
     * counts as over five minutes. A null array skips clearing.
     */
    protected void setReceptionDesk(@Nullable GlobalEditTextUserCenter... edits) {
        DataCenter.getInstance().setIreceptionDeskListener(new IreceptionDeskListener() {
            @Override
            public void onDesk(boolean desk) {
                if (desk) {
                    former = System.currentTimeMillis();
                    long mms = former - after;
                    // The limit is 5 * 60 * 1000 = 300000 ms. Exactly five minutes also clears.
                    if (mms >= (5 * 60 * 1000)) {
                        XHHDLogger.getInstance().d("在后台大过5分钟了");
                        if (edits != null) {
                            for (GlobalEditTextUserCenter edit : edits) {
                                edit.setText("");
                            }
                        }
                    } else {
                        XHHDLogger.getInstance().d("在后台小过5分钟了");
                    }
                } else {
                    after = System.currentTimeMillis();
                }

            }
        });
    }

    @Override
    protected String getRootLayoutViewId() {
        // Landscape returns no root view id, while portrait names the page's root layout.
        if (DataCenter.getInstance().isLandscape(getActivity())) {
            return null;
        }
        return "rl_base_page";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume in landscape resizes the dialog window. DataCenter's windowWidth and
        // windowHeight are multiplied by density as dp values, e.g. 400 at density 2.0 gives
        // 800px.
        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication()) && getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            float scale = getResources().getDisplayMetrics().density;

            int width = (int) (DataCenter.getInstance().windowWidth * scale);
            int height = (int) (DataCenter.getInstance().windowHeight * scale);
            params.width = width;
            params.height = height;
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * Restores the checkbox from the value saved by the checkbox click handler, defaulting to
     * unchecked.
     */
    public void onAgreePrivacy() {
        boolean isAgreePrivacy = Ut.getBoolParam(getActivity(), "center_agree_privacy", false);
        cbAgreement.setChecked(isAgreePrivacy);
    }

    public abstract String getLayoutResName();

    public abstract String getTitleResName();

    public void hideLogo() {
        llLogo.setVisibility(View.GONE);
    }

    public void hideCustomerService() {
        // INVISIBLE keeps the customer-service row's space in the layout, unlike hideLogo and
        // hideAgreement, which use GONE.
        llContactCustomerService.setVisibility(View.INVISIBLE);
    }

    public void hideAgreement() {
        llAgreement.setVisibility(View.GONE);
    }

    protected boolean isCheckedAgreement() {
        return cbAgreement.isChecked();
    }

    public void setDeleteView() {
        ivBackDelete.setImageResource(resourceID.drawable("xt_love_icon_expand_delete"));
    }

    /**
     * Returns false and shows a toast asking the user to accept the terms when the box is
     * unchecked. Otherwise it returns true silently.
     */
    public boolean isAgreePrivacyAgreement() {
        boolean rlt = true;
        if (!isCheckedAgreement()) {
            rlt = false;
            ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_agree_terms_service"));
        }
        return rlt;
    }

    public void hideButtonBack() {
        // INVISIBLE keeps the back button's space, so the title does not shift.
        ivBack.setVisibility(View.INVISIBLE);
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setShellMarginTop() {
        // Despite the name, this sets the bottom margin of the logo-title block to 22dp. The cast
        // requires its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llLogoTitle.getLayoutParams();
        params.bottomMargin = dip2px(22);
        llLogoTitle.setLayoutParams(params);
    }

    public void hideLogoTitleVisibility() {
        llLogoTitle.setVisibility(View.GONE);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 22dp at density 2.75 gives
     * 60.5 + 0.5 = 61.
     */
    protected int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
