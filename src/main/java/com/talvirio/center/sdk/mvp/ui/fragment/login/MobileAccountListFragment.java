/*
 * Shows the accounts tied to a phone number as a selectable list and logs in with the chosen one.
 * initData reads the account array held by DataCenter, puts phone-registered accounts first, fills
 * the adapter and preselects the first entry. Item clicks replace the selection, and the login
 * button passes the selected JSON object to the presenter. onLoginSuccess closes all activities,
 * and onDestroy clears the shared array, so it is read once per screen.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.mvp.inter.IMobileAccountList;
import com.talvirio.center.sdk.mvp.presenter.MobileAccountListPresenter;
import com.talvirio.center.sdk.mvp.ui.adapter.MobileAccountListAdapter;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号账号列表页
 *
 */
public class MobileAccountListFragment extends BaseFragment implements IMobileAccountList.View {

    /**
     * Intent extra keys. MobileLoginFragment writes all four when it opens this page, but initData
     * reads only MOBILE and TYPE and takes the account array from DataCenter.
     */
    public static final String EXTENSION = "extension";
    public static final String MOBILE_ACCOUNT_LIST = "mobile_account_list";
    public static final String MOBILE = "mobile";
    public static final String TYPE = "source_type";

    /**
     * Values for the TYPE extra. PHONE is also the default when the extra is absent, so
     * getSourceType then returns 0.
     */
    public static final int PHONE = 0;
    public static final int SHANYAN = 1;

    private IMobileAccountList.Presenter presenter;

    private ListView         listView;
    private TextView         tvAccount;
    private Button           btnLogin;
    /**
     * Account currently chosen for login. initData sets it to the first list entry and each item
     * click replaces it; it stays null when the list is empty.
     */
    private JSONObject       jsonObject;
    private String           mobile;
    private int              sourceType;
    private final List<JSONObject>      mobileAccountList = new ArrayList<>();
    private       MobileAccountListAdapter adapter;


    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The same object goes to the presenter when login is clicked, so the highlighted row,
            // the shown account name and the login target stay in step.
            jsonObject = (JSONObject) adapter.getItem(position);
            adapter.changeSelected(position);
            tvAccount.setText(jsonObject.optString("account"));
        }
    };

    public static MobileAccountListFragment newInstance() {
        return new MobileAccountListFragment();
    }

    @Override
    public String getLayoutResName() {
        return "xt_love_activity_mobile_account_list";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_mobile_account_list";
    }

    @Override
    public boolean isOverScroll() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData because initData uses the views it looks up.
        presenter = new MobileAccountListPresenter(this);
        initView();
        initData();
    }


    private void initView() {
        listView   = getView("lv_mobile_account_list");
        tvAccount  = getView("tv_mobile_account_lists_username");
        btnLogin   = getView("btn_mobile_account_list_login");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is resized only in landscape. windowWidth and windowHeight are scaled by
        // screen density, so 360 at density 2.75 gives (int) 990.0 = 990 px, and the window
        // background is made transparent.
        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication())) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            float scale = getResources().getDisplayMetrics().density;
            int width = (int) (DataCenter.getInstance().windowWidth * scale);
            int height = (int) (DataCenter.getInstance().windowHeight * scale);
            params.width = width;
            params.height = height;
            getDialog().getWindow().setAttributes(params);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        mobile = intent.getStringExtra(MobileAccountListFragment.MOBILE);
        if (StringUtil.isStringEmpty(mobile)) {
            mobile = "01234567891";
        }
        // A missing TYPE extra falls back to PHONE.
        sourceType = intent.getIntExtra(MobileAccountListFragment.TYPE, MobileAccountListFragment.PHONE);
        // 添加账号，手机号注册的账号排在最前
        try {
            // The array is shared through DataCenter and set to null in onDestroy. A null here
            // leaves the list empty with no account preselected.
            JSONArray jsonArray = DataCenter.getInstance().getJsonMobileAccountList();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject phoneObject = jsonArray.optJSONObject(i);
                    if (phoneObject != null) {
                        String regSource = phoneObject.optString("regSource");
                        if (EnumType.RegSourceMode.PHONE_REGISTER_MODE.equals(EnumType.RegSourceMode.obtain(regSource))) {
                            // Inserting at index 0 puts phone-registered accounts first, in
                            // reverse array order. For [A phone, B other, C phone] the list grows
                            // [A], then [A, B], then [C, A, B].
                            mobileAccountList.add(0, phoneObject);
                        } else {
                            mobileAccountList.add(phoneObject);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading keeps the entries that were already added.
            e.printStackTrace();
        }


        adapter = new MobileAccountListAdapter(mobileAccountList);
        listView.setAdapter(adapter);
        // Preselects the first entry, which after the ordering above is the last phone-registered
        // account when there is one.
        if (mobileAccountList.size() > 0) {
            jsonObject = mobileAccountList.get(0);
            tvAccount.setText(jsonObject.optString("account"));
        }
        listView.setOnItemClickListener(onItemClickListener);
        btnLogin.setEnabled(true);
        btnLogin.setText(resourceID.stringValue("xt_love_text_login"));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTokenLogin(jsonObject);
            }
        });
        hideAgreement();
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list view's height is fixed at 72 dp, converted to pixels by dip2px, whatever the
        // number of entries.
        if (adapter != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.height = dip2px(72f);
            listView.setLayoutParams(params);
        }
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared array means this page shows only the data handed over before it
        // opened.
        DataCenter.getInstance().setJsonMobileAccountList(null);
    }

    @Override
    public void onLoginSuccess() {
        closeAllActivity();
    }
}
