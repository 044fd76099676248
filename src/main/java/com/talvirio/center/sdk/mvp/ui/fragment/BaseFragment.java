/*
 * Base dialog fragment that builds the common scaffold for SDK screens. It inflates a scroll
 * container, nests the subclass layout named by getLayoutResName in the fl_base_shell frame, and
 * binds the shared back button, title, logo, customer-service entry, agreement checkbox and policy
 * text. onCreateView inflates the views, then onViewCreated binds the widgets before attaching
 * listeners, so the public show and hide helpers depend on that order. The agreement checkbox and
 * the first range of the policy text both toggle it and hand on the same center_agree_privacy
 * flag. In landscape the screen runs as a dialog sized in onResume, and VerificationCodeFragment
 * gets a fixed shell height.
 */
package com.talvirio.center.sdk.mvp.ui.fragment;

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
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.center.sdk.mvp.ui.common.WebActivityUt;
import com.talvirio.center.sdk.mvp.ui.fragment.login.VerificationCodeFragment;
import com.talvirio.center.sdk.utils.ResourceID;
import com.talvirio.center.sdk.utils.ResourcePluginUtils;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.Ut;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;

public abstract class BaseFragment extends BaseSdkFragment {
    private String tickClickType;

    protected ScrollView scrollView;//嵌套scrollview

    public abstract String getLayoutResName();

    public abstract String getTitleResName();

    public boolean isOverScroll() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is tested on the application held by DataCenter; in landscape the
        // MyDialogFragmentStyle style is set while still in onCreate, before the dialog is built.
        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication())) {
            setStyle(STYLE_NORMAL, ResourcePluginUtils.getStyleId(getContext(), "MyDialogFragmentStyle"));
        }
    }

    /**
     * Divides the pixel height by density and rounds: 2340 px at density 2.75 gives about 850.9,
     * so 851.
     */
    private int getScreenHeightDp() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        float screenHeightPx = dm.heightPixels;
        return Math.round(screenHeightPx / density);
    }

    private ImageView ivBackDelete;//删除按钮

    private FrameLayout ivBack; //返回按钮

    /**
     * These view fields stay null until initBaseView runs from onViewCreated.
     */
    private LinearLayout llLogoTitle;

    private LinearLayout llContactCustomerService;

    private LinearLayout llAgreement;

    private TextView tvTitle;

    private CheckBox cbAgreement;

    private LinearLayout llLogo;

    private TextView tvPolicy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds resourceID from the context when setResourceID was not called, since every
        // layout, id and string lookup below goes through it.
        if (resourceID == null) {
            resourceID = new ResourceID(requireContext());
        }
        // baseView has to be set before getView is used, because getView searches only inside
        // baseView.
        baseView = inflater.inflate(resourceID.layout("xt_love_activity_base_scrollview"), null);

        scrollView = getView("nsv_base_scroll");

        FrameLayout mFrameLayoutShell = getView("fl_base_shell");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrameLayoutShell.getLayoutParams();
        // For VerificationCodeFragment in landscape the shell is fixed at 178 dp, e.g. 534 px at
        // density 3.0; other screens keep the height from their layout.
        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication())) {
            if (this instanceof VerificationCodeFragment) {
                getDialog().getWindow().getAttributes();
                float scale = getResources().getDisplayMetrics().density;
                int windowHeight = (int) (178 * scale);
                //修改重新设置的高度
                layoutParams.height = windowHeight;
            }
        }
        mFrameLayoutShell.setLayoutParams(layoutParams);


        // Attaches the subclass layout under the shell frame, so its ids resolve through the same
        // getView lookup.
        LayoutInflater.from(getActivity()).inflate(resourceID.layout(getLayoutResName()), mFrameLayoutShell);

        // In landscape with a dialog: outside taps do not dismiss it, the scaffold background is
        // made transparent, and the window keeps its size when the keyboard shows.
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
        // Order matters: initBaseData uses the fields that initBaseView binds.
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
        if (scrollView != null) {
            // Starts the page scrolled to the top whenever the view is recreated.
            scrollView.smoothScrollTo(0, 0);
        }

    }

    private void initBaseData() {
        llContactCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer-service page with the game main activity and URL held by
                // DataCenter.
                WebViewUt.oPenNetYu(DataCenter.getInstance().getGameMainActivity(), DataCenter.getInstance().getNetYuUrl());
            }
        });
        if (!StringUtil.isStringEmpty(getTitleResName())) {
            tvTitle.setText(resourceID.stringValue(getTitleResName()));
        }
        // DataCenter flags decide whether the logo and the customer-service entry show; the entry
        // is made INVISIBLE rather than GONE, so the layout keeps its space.
        if (!DataCenter.getInstance().isShowXyLogo()) {
            hideLogo();
        }
        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the checked state to Ut.setBoolParam under center_agree_privacy, the key
                // onAgreePrivacy reads back.
                Ut.setBoolParam(getActivity(), "center_agree_privacy", isCheckedAgreement());
            }
        });
        if (!DataCenter.getInstance().isShowCustomer()) {
            hideCustomerService();
        }
        onPolicy();
    }

    private void onPolicy() {
        CharSequence content = tvPolicy.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Three ranges of the policy text, each with an exclusive end: 9 to 15 opens the user
        // agreement, 16 to 22 the privacy agreement and 0 to 8 toggles the checkbox. The text
        // needs at least 22 characters or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(userSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the leading range flips the checkbox and passes the new state on, just
                // as a direct checkbox tap does.
                cbAgreement.setChecked(!cbAgreement.isChecked());
                Ut.setBoolParam(getActivity(), "center_agree_privacy", isCheckedAgreement());
            }

            // The empty override keeps the default paint, so this range shows no link color or
            // underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod delivers taps to the spans; a transparent highlight avoids a colored
        // flash when a range is pressed.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setHighlightColor(Color.TRANSPARENT);
        tvPolicy.setText(builder);
    }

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
     * Gives the two agreement ranges a fixed color and drops the ClickableSpan underline.
     */
    private void setBrandTextColor(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#ff7b14"));
        ds.setUnderlineText(false);
    }

    /**
     * Timestamps in milliseconds: former is the last return to the foreground and after the last
     * move to the background.
     */
    private long former, after;

    /**
     * Registers a DataCenter listener that empties the given fields if the gap between going to
     * the background and coming back is at least 300000 ms. For example, a gap of 301000 clears
     * them and 199000 keeps them. after starts at 0, so a return reported before any background
     * event also counts as over the limit.
     */
    protected void setReceptionDesk(GlobalEditText... globalEditTexts) {
        DataCenter.getInstance().setIreceptionDeskListener(new IreceptionDeskListener() {
            @Override
            public void onDesk(boolean onDesk) {
                if (onDesk) {
                    former = System.currentTimeMillis();  //返回时间戳
                    if ((former - after) >= (5 * 60 * 1000)) {
                        XHHDLogger.getInstance().d("在后台大过5分钟了");
                        if (globalEditTexts != null) {
                            for (GlobalEditText globalEditText : globalEditTexts) {
                                globalEditText.setText("");
                            }
                        }
                    } else {
                        XHHDLogger.getInstance().d("在后台小过5分钟了");
                    }
                } else {
                    after = System.currentTimeMillis();  //返回时间戳
                }

            }
        });
    }

    @Override
    protected String getRootLayoutViewId() {
        // Null in landscape and rl_base_page otherwise; BaseSdkFragment.onStart checks this
        // result.
        if (DataCenter.getInstance().isLandscape(getActivity())) {
            return null;
        }
        return "rl_base_page";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the landscape dialog by multiplying the DataCenter window values by density, e.g.
        // 400 at density 2.5 gives 1000 px.
        if (ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication()) && getDialog() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            float scale = getResources().getDisplayMetrics().density;
            layoutParams.width = (int) (DataCenter.getInstance().windowWidth * scale);
            layoutParams.height = (int) (DataCenter.getInstance().windowHeight * scale);
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Sets the checkbox from Ut.getBoolParam for center_agree_privacy, with false when nothing is
     * returned for it.
     */
    public void onAgreePrivacy() {
        boolean isAgreePrivacy = Ut.getBoolParam(getActivity(), "center_agree_privacy", false);
        cbAgreement.setChecked(isAgreePrivacy);
    }

    /**
     * The helpers from here on need the fields bound in initBaseView, so they must not run before
     * onViewCreated.
     */
    public void hideLogo() {
        llLogo.setVisibility(View.GONE);
    }

    public void hideCustomerService() {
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
     * Returns false and shows the xt_love_agree_terms_service toast when the checkbox is unticked,
     * and returns true otherwise.
     */
    public boolean isAgreePrivacyAgreement() {
        if (!isCheckedAgreement()) {
            ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_agree_terms_service"));
            return false;
        }
        return true;
    }

    public void hideButtonBack() {
        ivBack.setVisibility(View.INVISIBLE);
    }

    public void setBackButtonOnClickListener(View.OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
    }

    /**
     * Sets the logo-title block's bottom margin to 22 dp; its parent must be a RelativeLayout for
     * the cast to hold.
     */
    public void setShellMarginTop() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogoTitle.getLayoutParams();
        layoutParams.bottomMargin = dip2px(22f);
        llLogoTitle.setLayoutParams(layoutParams);

    }

    public void hideLogoTitleVisibility() {

        llLogoTitle.setVisibility(View.GONE);

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.5 gives
     * 15.5, so 15.
     */
    protected int dip2px(float dipValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


}
