/*
 * Builds Shanyan one-key login UI configs: one full-screen portrait page (getConfigA) and three
 * dialog layouts. Each public builder reads agreement URLs and flags from paramMap and loads
 * drawables by resource name through getIdentifier lookups. It then sets positions and sizes on a
 * ShanYanUIConfig.Builder and attaches custom views whose clicks forward to IShanyanListener with
 * ShanyanConsts codes. Private static helpers create those views with RelativeLayout params. No
 * fields are kept, so every call builds fresh views and a fresh builder, and configs never share a
 * view instance.
 */
package com.selromex.shanyan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and there are no fields, so calls share nothing beyond the Context and
 * listener passed in.
 */
public class ConfigUtils {

    /**
     * Builds the full-screen portrait page. isWechat chooses the bottom area. When true, it shows
     * a caption above a row of three 40-size icons (WeChat, mobile, account). When false, it shows
     * an other-login text and an account-login text on one line. paramMap must be non-null because
     * it is read directly. Missing keys give null URLs and false flags.
     */
    public static ShanYanUIConfig getConfigA(final Context context, boolean isWechat, boolean isShowLogo, boolean isDalmetroSdk, HashMap<String, String> paramMap, final IShanyanListener shanyanListener){
        final String TAG = "GsdkShanyan";
        // Drawables are resolved by name through getDrawableId. A name that is not found yields id
        // 0, and Resources.getDrawable then throws Resources.NotFoundException, so every resource
        // named here must exist in the app package.
        Drawable mAuthBackgroundImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_bg"));
        Drawable mCustomLogo =  getLogoDrawable(context, isShowLogo, "shanyan_portrait_login_icon");
        Drawable mLoginBtn = getLoginButton(context, "shanyan_portrait_login_button");
        Drawable mCheckedImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_check_image"));
        Drawable mCunheckedImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_uncheck_image"));
        int contentWidth = AbScreenUtils.getScreenWidth(context, true) - 80;
        TextView tvOtherLoginPortrait = makeTvOtherLoginPortrait(context);
        // The wording depends on both isShowLogo and isDalmetroSdk; getPrivacyText decides which
        // one is used.
        String privacyText = getPrivacyText(isShowLogo, isDalmetroSdk);
        // The back view and the contact text are created up front. The back view is attached only
        // when isCallHidden is false, while the contact text is attached in every case.
        final ImageView ivBack = getLeftBackViewFull(context);
        final TextView tvRight = getRightTvFull(context);
        String userAgreementUrl = paramMap.get("user_agreement_url");
        String privacyPolicyUrl = paramMap.get("privacy_policy_url");
        // Boolean.parseBoolean returns true only for "true", ignoring case. A missing key gives
        // null, which parses to false, so the privacy box starts unchecked unless the caller sends
        // "true".
        boolean isAgreePrivacy = Boolean.parseBoolean(paramMap.get("is_agreep_rivacy"));
        //是否隐藏返回按钮
        boolean isCallHidden = false;
        // An absent key keeps the default of false, so the custom back view is added. A value such
        // as "yes" also yields false.
        if (paramMap.containsKey("is_call_hidden")){
            isCallHidden = Boolean.parseBoolean(paramMap.get("is_call_hidden"));
        }

        // The toast is created here but not shown here. It is handed to setPrivacyCustomToast so
        // the SDK can display it, and the gravity call centers it on screen.
        Toast toast = Toast.makeText(context, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Each setter returns the same builder, and addCustomView calls accumulate views in call
        // order. Nothing takes effect until build() at the end reads the collected values.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.setAuthBGImgPath(mAuthBackgroundImg)
                //闪验页导航栏是否隐藏
                .setStatusBarHidden(false)
                .setAuthNavHidden(true);
        //设置logo距离导航栏距离
        builder.setLogoWidth(213)
                .setLogoHeight(31)
                .setLogoOffsetY(130)
                //设置logo
                .setLogoImgPath(mCustomLogo);
        //设置手机号码字体
        builder.setNumFieldOffsetY(223)
                .setNumberSize(20)
                //字体加粗
                .setNumberBold(false)
                .setNumberColor(Color.parseColor("#333130"));
        //登录按钮
        builder.setLogBtnImgPath(mLoginBtn)
                .setLogBtnWidth(340)
                .setLogBtnHeight(60)
                .setLogBtnOffsetY(274)
                .setLogBtnTextSize(18)
                //字如果设置为空字符串则显示为默认内容："本机号码一键登录"
                .setLogBtnText("");
        //设置复选框
        builder.setCheckedImgPath(mCheckedImg)
                .setUncheckedImgPath(mCunheckedImg)
                .setCheckBoxWH(22, 22)
                .setcheckBoxOffsetXY(16, 3)
                .setCheckBoxMargin(0, 0, 0, 0);

        // Both agreement entries link to URLs from paramMap, and those URLs may be null when the
        // keys are absent. privacyText fills the last slot of setPrivacyText, and setPrivacyState
        // sets the box's initial checked state from isAgreePrivacy.
        builder.setPrivacyOffsetY(435)
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor("#666462"), Color.parseColor("#ff7b14"))
                .setAppPrivacyOne("用户协议", userAgreementUrl)
                .setAppPrivacyTwo("隐私政策", privacyPolicyUrl)
                .setPrivacyText("同意", "、", "、", "", privacyText)
                //隐私条款宽度
                .setPrivacyWidth(340)
                //隐私条款左右边距
                .setPrivacyOffsetX(25)
                //勾选框相对隐私条款居左
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(isAgreePrivacy)
                .setPrivacyCustomToast(toast)
                .setPrivacyGravityHorizontalCenter(false);

        // When the back button is hidden, the SDK return image is hidden and no custom back view
        // is added, leaving no back control from this code. Otherwise ivBack is attached with a
        // first flag of true, and its callback only logs.
        if (isCallHidden){
            builder.setNavReturnImgHidden(true);
            //虚拟按键透明
            builder.setVirtualKeyTransparent(true);
        }else {
            //返回键
            builder.addCustomView(ivBack, true, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    Log.i(TAG, "自动销毁授权页");
                }
            });
        }
        //客服
        builder.addCustomView(tvRight, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                // The contact text is added whatever isCallHidden is. Its click goes straight to
                // onContactCustomService without checking the privacy box.
                shanyanListener.onContactCustomService();
            }
        });
        if (isWechat){
            // The caption at top margin 330 sits above the icons at 370. It is given no callback
            // and a false first flag, so clicking it triggers nothing through the SDK.
            builder.addCustomView(makeTvLogin(context),
                    false, false, null);
            //自定义微信登录
            builder.addCustomView(getWxLogin(context),
                    false, false, new ShanYanCustomInterface() {
                        @Override
                        public void onClick(Context context, View view) {
                            Log.i(TAG, "微信登录");
                            // Among the shown click handlers, only the WeChat icon checks the
                            // privacy box. It reads the SDK's CheckBox at click time and reports
                            // CODE_CLICK_WEIXIN_LOGIN only when the box is ticked. Otherwise it
                            // shows its own toast, not the one passed to setPrivacyCustomToast.
                            CheckBox privacyCheckBox = OneKeyLoginManager.getInstance().getPrivacyCheckBox();
                            if (privacyCheckBox.isChecked()){
                                shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_WEIXIN_LOGIN, false, "", "点击微信登录");
                            }else {
                                Toast.makeText(context,"请同意用户协议和隐私政策。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            //自定义手机登录
            builder.addCustomView(getMobileLogin(context),
                    true, false, new ShanYanCustomInterface() {
                        @Override
                        public void onClick(Context context, View view) {
                            // The mobile and account icons report to the listener without checking
                            // the box. They pass true as the first flag, the same value used for
                            // the back view.
                            Log.i(TAG, "手机登录");
                            shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_OTHER_LOGIN, false, "", "点击手机登录");
                        }
                    });
            //自定义账号登录
            builder.addCustomView(getAccountLogin(context),
                    true, false, new ShanYanCustomInterface() {
                        @Override
                        public void onClick(Context context, View view) {
                            Log.i(TAG, "账号登录");
                            shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_ACCOUNT_LOGIN, false, "", "点击账号登录");
                        }
                    });
        }else {
            //自定义其他登录 - 所有，手机号验证、第三方登录
            builder.addCustomView(tvOtherLoginPortrait, true, false, makeShanYanCustomCallback(shanyanListener));
            // The account text uses top margin 340, the same as tvOtherLoginPortrait. That view is
            // centered while this one is right-aligned with a right margin of 32, so the two share
            // a line.
            builder.addCustomView(makeTvAccountLogin(context, 340, "#666462"), true, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_ACCOUNT_LOGIN, false, "", "点击账号登录");
                }
            });
        }
        //slogan
        builder.setSloganOffsetBottomY(21)
                .setSloganTextSize(12)
                .setSloganTextColor(Color.parseColor("#999693"));

        // Each call returns a new config built around newly created views, so two configs never
        // hold the same View object.
        return builder.build();
    }

    //登录弹窗
    public static ShanYanUIConfig getConfigDialogTomato(Context context, boolean isShowLogo, boolean isDalmetroSdk, HashMap<String, String> paramMap, final IShanyanListener shanyanListener, boolean isShowCustomer){
        // This is the dialog variant. setDialogTheme sets the width to the screen width value
        // minus 30 and the height to 300, and every Y offset is smaller than on the full page so
        // the content fits. The other-login text at top margin 180 is always added, while the
        // contact text appears only when isShowCustomer is true.
        final String TAG = "GsdkShanyan";
        Drawable mAuthBackgroundImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_tomato_bg_corner"));
        Drawable mCustomLogo = getLogoDrawable(context, isShowLogo, "shanyan_portrait_login_icon");
        Drawable mLoginBtnBg =  getLoginButton(context, "shanyan_portrait_login_button");
        Drawable mCheckedImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_check_image"));
        Drawable mCunheckedImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_uncheck_image"));

        String privacyText = getPrivacyText(isShowLogo, isDalmetroSdk);
        final LinearLayout ivBack = getLeftBackDialog(context);
        // tvRight stays null when isShowCustomer is false, and the null check before its
        // addCustomView then skips it.
        TextView tvRight = null;
        if (isShowCustomer) {
            tvRight = getRightTvDialog(context);
        }

        String userAgreementUrl = paramMap.get("user_agreement_url");
        String privacyPolicyUrl = paramMap.get("privacy_policy_url");
        boolean isAgreePrivacy = Boolean.parseBoolean(paramMap.get("is_agreep_rivacy"));
        //是否隐藏返回按钮
        boolean isCallHidden = false;
        if (paramMap.containsKey("is_call_hidden")){
            isCallHidden = Boolean.parseBoolean(paramMap.get("is_call_hidden"));
        }

        Toast toast = Toast.makeText(context, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.setAuthBGImgPath(mAuthBackgroundImg)
                //闪验页导航栏是否隐藏
                .setStatusBarHidden(false)
                .setAuthNavHidden(true
                );
        //弹窗模式，具体属性根据设计图以实际展示为准
        builder.setDialogTheme(true, AbScreenUtils.getScreenWidth(context, true) - 30, 300, 0, 0, false);

        //设置logo距离导航栏距离
        builder.setLogoWidth(130)
                .setLogoHeight(27)
                .setLogoOffsetY(20)
                //设置logo
                .setLogoImgPath(mCustomLogo);
        //设置手机号码字体
        builder.setNumFieldOffsetY(80)
                .setNumberSize(20)
                //字体加粗
                .setNumberBold(false)
                .setNumberColor(Color.parseColor("#333130"));
        //登录按钮
        builder.setLogBtnImgPath(mLoginBtnBg)
                .setLogBtnWidth(300)
                .setLogBtnHeight(60)
                .setLogBtnOffsetY(120)
                .setLogBtnTextSize(18)
                //字如果设置为空字符串则显示为默认内容："本机号码一键登录"
                .setLogBtnText("");
        //设置复选框
        builder.setCheckedImgPath(mCheckedImg)
                .setUncheckedImgPath(mCunheckedImg)
                .setCheckBoxWH(22, 22)
                .setcheckBoxOffsetXY(16, 3)
                .setCheckBoxMargin(0, 0, 0, 0);

        // Unlike the full page, the privacy block here also gets a bottom offset of 10 and a font
        // size of 11.
        builder.setPrivacyOffsetY(220)
                .setPrivacyTextSize(11)
                .setAppPrivacyColor(Color.parseColor("#666462"), Color.parseColor("#ff7b14"))
                .setAppPrivacyOne("用户协议", userAgreementUrl)
                .setAppPrivacyTwo("隐私政策", privacyPolicyUrl)
                .setPrivacyText("同意", "、", "、", "", privacyText)
                //隐私条款宽度
                .setPrivacyWidth(340)
                //隐私条款左右边距
                .setPrivacyOffsetX(20)
                //勾选框相对隐私条款居左
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(isAgreePrivacy)
                .setPrivacyCustomToast(toast)
                .setPrivacyGravityHorizontalCenter(false)
                .setPrivacyOffsetBottomY(10);

        //其他登录方式
        builder.addCustomView(makeTvOtherLogin(context, 180),
                true, false, makeShanYanCustomCallback(shanyanListener));

        //返回键
        if (isCallHidden){
            builder.setNavReturnImgHidden(true);
            //虚拟按键透明
            builder.setVirtualKeyTransparent(true);
        }else {
            builder.addCustomView(ivBack, true, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    //授权页点击返回的回调
                    Log.i(TAG, "自动销毁授权页");
                }
            });
        }

        if (tvRight != null) {
            builder.addCustomView(tvRight, false, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    shanyanListener.onContactCustomService();
                }
            });
        }

        //slogan
        builder.setSloganOffsetBottomY(21)
                .setSloganTextSize(12)
                .setSloganTextColor(Color.parseColor("#999693"));

        return builder.build();
    }

    /**
     * This dialog has the same frame as getConfigDialogTomato, but replaces the single other-login
     * text with a horizontal row of option items built from loginTypeEnumList. isShowWx and
     * isShowDy are passed in that order, matching the isWx and isDy parameters.
     */
    public static ShanYanUIConfig getConfigDialogTomatoV2(Context context, boolean isShowDy, boolean isShowWx, boolean isShowLogo, boolean isDalmetroSdk, HashMap<String, String> paramMap, final IShanyanListener shanyanListener, boolean isShowCustomer){
        final String TAG = "GsdkShanyan";
        Drawable mAuthBackgroundImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_tomato_bg_corner"));
        // isShowLogo only decides whether the fixed "logo_icon_tomato" drawable is loaded. When it
        // is false, null is passed on to setLogoImgPath.
        Drawable mCustomLogo = null;
        if (isShowLogo) {
            mCustomLogo = getLogoDrawable(context, true, "logo_icon_tomato");
        }
        Drawable mLoginBtnBg = getLoginButton(context,  "shanyan_portrait_login_button");
        Drawable mCheckedImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_check_image"));
        Drawable mCunheckedImg = context.getResources().getDrawable(getDrawableId(context, "shanyan_demo_uncheck_image"));
        // Unlike the logo, the privacy wording still depends on isDalmetroSdk through
        // getPrivacyText.
        String privacyText = getPrivacyText(isShowLogo, isDalmetroSdk);
        final LinearLayout ivBack = getLeftBackDialog(context);
        TextView tvRight = null;
        if (isShowCustomer) {
            tvRight = getRightTvDialog(context);
        }
        String userAgreementUrl = paramMap.get("user_agreement_url");
        String privacyPolicyUrl = paramMap.get("privacy_policy_url");
        boolean isAgreePrivacy = Boolean.parseBoolean(paramMap.get("is_agreep_rivacy"));
        //是否隐藏返回按钮
        boolean isCallHidden = false;
        if (paramMap.containsKey("is_call_hidden")){
            isCallHidden = Boolean.parseBoolean(paramMap.get("is_call_hidden"));
        }

        Toast toast = Toast.makeText(context, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.setAuthBGImgPath(mAuthBackgroundImg)
                //闪验页导航栏是否隐藏
                .setStatusBarHidden(false)
                .setAuthNavHidden(true
                );
        //弹窗模式，具体属性根据设计图以实际展示为准
        builder.setDialogTheme(true, AbScreenUtils.getScreenWidth(context, true) - 30, 300, 0, 0, false);

        //设置logo距离导航栏距离
        builder.setLogoWidth(130)
                .setLogoHeight(27)
                .setLogoOffsetY(20)
                //设置logo
                .setLogoImgPath(mCustomLogo);

        //设置手机号码字体
        builder.setNumFieldOffsetY(80)
                .setNumberSize(20)
                //字体加粗
                .setNumberBold(false)
                .setNumberColor(Color.parseColor("#333130"));
        //登录按钮
        builder.setLogBtnImgPath(mLoginBtnBg)
                .setLogBtnWidth(300)
                .setLogBtnHeight(60)
                .setLogBtnOffsetY(120)
                .setLogBtnTextSize(18)
                //字如果设置为空字符串则显示为默认内容："本机号码一键登录"
                .setLogBtnText("");
        //设置复选框
        builder.setCheckedImgPath(mCheckedImg)
                .setUncheckedImgPath(mCunheckedImg)
                .setCheckBoxWH(22, 22)
                .setcheckBoxOffsetXY(16, 3)
                .setCheckBoxMargin(0, 0, 0, 0);

        builder.setPrivacyOffsetY(220)
                .setPrivacyTextSize(11)
                .setAppPrivacyColor(Color.parseColor("#666462"), Color.parseColor("#ff7b14"))
                .setAppPrivacyOne("用户协议", userAgreementUrl)
                .setAppPrivacyTwo("隐私政策", privacyPolicyUrl)
                .setPrivacyText("同意", "、", "、", "", privacyText)
                //隐私条款宽度
                .setPrivacyWidth(340)
                //隐私条款左右边距
                .setPrivacyOffsetX(20)
                //勾选框相对隐私条款居左
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(isAgreePrivacy)
                .setPrivacyCustomToast(toast)
                .setPrivacyGravityHorizontalCenter(false)
                .setPrivacyOffsetBottomY(10);

        //返回键
        if (isCallHidden){
            builder.setNavReturnImgHidden(true);
            //虚拟按键透明
            builder.setVirtualKeyTransparent(true);
        }else {
            builder.addCustomView(ivBack, true, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    //授权页点击返回的回调
                    Log.i(TAG, "自动销毁授权页");
                }
            });
        }

        if (tvRight != null) {
            builder.addCustomView(tvRight, false, false, new ShanYanCustomInterface() {
                @Override
                public void onClick(Context context, View view) {
                    shanyanListener.onContactCustomService();
                }
            });
        }

        //slogan
        builder.setSloganOffsetBottomY(21)
                .setSloganTextSize(12)
                .setSloganTextColor(Color.parseColor("#999693"));


        // The row is a LinearLayout whose children are centered; each item gets an equal share of
        // its width.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The left, right and top margins pass through dp2px. The top margin of 185 lies past the
        // login button, whose offset is 120 and whose height is 60.
        layoutParams.setMargins(
                AbScreenUtils.dp2px(context, 32),
                AbScreenUtils.dp2px(context, 185),
                AbScreenUtils.dp2px(context, 32),
                0
        );
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Items follow list order: WX_LOGIN, then DY_LOGIN when shown, with OTHER_LOGIN always
        // last. For example, isShowWx=true and isShowDy=false gives two items, each taking half
        // the row.
        for (final LoginTypeEnum loginTypeEnum : loginTypeEnumList(isShowWx, isShowDy)) {

            // Inflating with a null parent drops the layout's root params, so the weighted params
            // passed to addView below decide the item's size.
            View view = LayoutInflater.from(context).inflate(getLayoutId(context, "layout_shanyan_item_other_login"),null);
            // View ids are resolved by name through getId. If the item layout lacks either id,
            // findViewById returns null.
            ImageView ivIc = view.findViewById(getId(context, "shanyan_other_login_iv"));
            ivIc.setImageResource(getDrawableId(context, loginTypeEnum.getIcResName()));
            TextView tvName = view.findViewById(getId(context, "shanyan_other_login_tv"));
            tvName.setText(loginTypeEnum.getTvName());

            // loginTypeEnum is final for each loop pass, so every anonymous listener captures the
            // value for its own item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otherLoginClink(loginTypeEnum, shanyanListener);
                }
            });
            // A width of 0 with weight 1.0 splits the row equally. With three items, each gets one
            // third.
            linearLayout.addView(view, new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            ));
        }

        // The row's SDK callback is empty on purpose. Clicks are handled by each item's own
        // OnClickListener, and the first flag is false.
        builder.addCustomView(linearLayout, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {

            }
        });

        // The config holds the row built above. Rebuilding it means calling this method again,
        // which creates new item views.
        return builder.build();
    }

    /**
     * Maps the enum to a ShanyanConsts code and message for the listener. None of these branches
     * checks the privacy box. There is no default, so any other enum value does nothing.
     */
    private static void otherLoginClink(LoginTypeEnum model, IShanyanListener shanyanListener) {
        switch (model) {
            case WX_LOGIN:
                shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_WEIXIN_LOGIN, false, "", "点击微信登录");
                break;
            case DY_LOGIN:
                shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_DOUYIN_LOGIN, false, "", "点击抖音登录");
                break;
            case OTHER_LOGIN:
                shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_OTHER_LOGIN, false, "", "点击其他登录");
                break;
        }
    }

    /**
     * Builds the list in a fixed order. OTHER_LOGIN is always appended, so the list is never
     * empty. For example, (false, false) yields only [OTHER_LOGIN], and that single item fills the
     * whole row.
     */
    private static List<LoginTypeEnum> loginTypeEnumList(boolean isWx , boolean isDy) {
        List<LoginTypeEnum> loginTypeEnumList = new ArrayList<>();
        if (isWx) {
            loginTypeEnumList.add(LoginTypeEnum.WX_LOGIN);
        }
        if (isDy) {
            loginTypeEnumList.add(LoginTypeEnum.DY_LOGIN);
        }
        loginTypeEnumList.add(LoginTypeEnum.OTHER_LOGIN);
        return loginTypeEnumList;
    }

    /**
     * Inflates "layout_shanyan_other_login_view" rather than the item layout used in the V2 row,
     * but looks up the same two ids. It sets the icon from a drawable name and the label from
     * tvName.
     */
    private static View getOtherLoginView(Context context, String resName,  String tvName){
        View view = LayoutInflater.from(context).inflate(getLayoutId(context, "layout_shanyan_other_login_view"),null);
        ImageView iv = view.findViewById(getId(context, "shanyan_other_login_iv"));
        iv.setImageResource(getDrawableId(context, resName));
        TextView tv = view.findViewById(getId(context, "shanyan_other_login_tv"));
        tv.setText(tvName);

        return view;
    }

    /**
     * Dialog with the privacy checkbox hidden and a single agreement entry. The logo and the
     * button drawable switch between the dalmetro and tomato sets.
     */
    public static ShanYanUIConfig getConfigF(Context context, boolean isShowLogo, boolean isDalmetroSdk, HashMap<String, String> paramMap, final IShanyanListener shanyanListener){
        Drawable mCustomLogo = null;
        if (isShowLogo) {
            if (isDalmetroSdk) {
                mCustomLogo = context.getResources().getDrawable(getDrawableId(context, "logo_icon_dalmetro"));
            }else {
                mCustomLogo = context.getResources().getDrawable(getDrawableId(context, "logo_icon_tomato"));
            }
        }
        Drawable mLoginBt = null;
        if (isDalmetroSdk) {
            mLoginBt = context.getResources().getDrawable(getDrawableId(context, "dalmetro_button_blue_state_normal"));
        }else {
            mLoginBt = context.getResources().getDrawable(getDrawableId(context, "button_blue_state_normal"));
        }

        String privacyText = getPrivacyText(isShowLogo, isDalmetroSdk);
        String userAgreementUrl = paramMap.get("user_agreement_url");
        String privacyPolicyUrl = paramMap.get("privacy_policy_url");

        // The background is a drawable named "layout_white_background", resolved the same way as
        // the others. A missing name throws when loaded.
        Drawable mAuthBackgroundImg = context.getResources().getDrawable(getDrawableId(context, "layout_white_background"));
        // The dialog width is the screen width value minus 60 and its height is 340, and the login
        // button width is the screen width value minus 150. The slogan is placed from the top at
        // offset 130, while the other builders place it from the bottom at 21. No setPrivacyState
        // or custom toast is set here.
        return new ShanYanUIConfig.Builder()
                //当前界面弹窗模式
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(context,true)-60,340,0,0,false)
                //设置授权页背景图
                .setAuthBGImgPath(mAuthBackgroundImg)
                //闪验页导航栏是否隐藏
                .setAuthNavHidden(true)
                //设置logo
                .setLogoImgPath(mCustomLogo)
                //设置logo相对于标题栏下边缘y偏移
                .setLogoOffsetY(10)
                //设置logo宽度
                .setLogoWidth(160)
                //设置手机号码控件相对于屏幕上边缘距离
                .setNumFieldOffsetY(90)
                //设置手机号字体控件是否加粗
                .setNumberBold(true)
                //设置手机号码字体大小
                .setNumberSize(25)
                //设置slogan相对标题栏下边缘y偏移
                .setSloganOffsetY(130)
                //设置slogan字体大小
                .setSloganTextSize(12)
                //设置登录按钮y偏移量
                .setLogBtnOffsetY(160)
                //设置登录按钮宽度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context,true)-150)
                //设置登录按钮高度
                .setLogBtnHeight(45)
                //设置登录按钮文字
                .setLogBtnText("本机号码一键登录")
                //设置登录按钮文字大小
                .setLogBtnTextSize(18)
                //设置登录按钮背景图
                .setLogBtnImgPath(mLoginBt)
                .addCustomView(makeBtnOtherLogin(context), true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // The other-login text comes from makeBtnOtherLogin at top margin 220. Its
                        // click reports CODE_CLICK_OTHER_LOGIN inline with the same arguments that
                        // makeShanYanCustomCallback uses.
                        shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_OTHER_LOGIN, false, "", "点击其他登录");
                    }
                })
                .setCheckBoxHidden(true)//隐藏隐私栏勾选框
                .setPrivacyOffsetX(20)//隐私条款左右边距
                .setPrivacyOffsetBottomY(20)//隐私栏据底部距离
                .setPrivacyOffsetGravityLeft(true)//设置隐私栏相对于隐私条款居左
                //设置隐私条款字体大小
                .setPrivacyTextSize(12)
                //设置隐私条款字体颜色
                .setAppPrivacyColor(Color.parseColor("#919095"),Color.parseColor("#628ECD"))
                //设置隐私条款1名称、url
                .setAppPrivacyOne("用户协议1111",userAgreementUrl)
                //设置隐私条款文字前置内容、协议文字之间分割
                .setPrivacyText("同意","和","和","",privacyText)
                .build();
    }

    /**
     * Used by getConfigA and getConfigDialogTomato for their other-login text. Each call returns a
     * new instance that captures the given listener, and it reports without checking the privacy
     * box.
     */
    private static ShanYanCustomInterface makeShanYanCustomCallback(final IShanyanListener shanyanListener) {
        return new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                //手机号验证获取TOken
                shanyanListener.onShanyanResult(ShanyanConsts.CODE_CLICK_OTHER_LOGIN, false, "", "点击其他登录");
            }
        };
    }

    /**
     * 图标样式1
     */
    private static ImageView getWxLogin(Context context){
        // Creates a 40 by 40 icon, left-aligned with a left margin of 70 and a top margin of 370.
        // FIT_XY stretches the drawable to fill that square whatever its aspect ratio.
        ImageView ivWxicon = new ImageView(context);
        RelativeLayout.LayoutParams wxiconParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(context, 40), AbScreenUtils.dp2px(context, 40));
        wxiconParams.setMargins(AbScreenUtils.dp2px(context,70), AbScreenUtils.dp2px(context,370), 0, 0);
        wxiconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivWxicon.setLayoutParams(wxiconParams);
        ivWxicon.setScaleType(ImageView.ScaleType.FIT_XY);
        ivWxicon.setImageResource(getDrawableId(context, "xt_shanyan_wx_login"));
        return ivWxicon;
    }

    /**
     * Uses the same size and top margin of 370 as the WeChat icon, but is centered horizontally,
     * so the three icons line up in one row.
     */
    private static ImageView getMobileLogin(Context context){
        ImageView ivmoicon = new ImageView(context);
        RelativeLayout.LayoutParams moiconParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(context, 40), AbScreenUtils.dp2px(context, 40));
        moiconParams.setMargins(0, AbScreenUtils.dp2px(context,370), 0, 0);
        moiconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivmoicon.setLayoutParams(moiconParams);
        ivmoicon.setScaleType(ImageView.ScaleType.FIT_XY);
        ivmoicon.setImageResource(getDrawableId(context, "xt_shanyan_mobile_login"));
        return ivmoicon;
    }

    /**
     * Right-aligned with a right margin of 70, mirroring the WeChat icon's left margin so the row
     * is symmetric.
     */
    private static ImageView getAccountLogin(Context context){
        ImageView ivaccicon = new ImageView(context);
        RelativeLayout.LayoutParams acciconParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(context, 40), AbScreenUtils.dp2px(context, 40));
        acciconParams.setMargins(0, AbScreenUtils.dp2px(context,370), AbScreenUtils.dp2px(context,70), 0);
        acciconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivaccicon.setLayoutParams(acciconParams);
        ivaccicon.setScaleType(ImageView.ScaleType.FIT_XY);
        ivaccicon.setImageResource(getDrawableId(context, "xt_shanyan_account_login"));
        return ivaccicon;
    }

    /**
     * A 28 by 28 back image with left and top margins of 10 and 20, used only by the full page.
     * The drawable is set as the background, not the image source, so it stretches to the 28 by 28
     * bounds.
     */
    private static ImageView getLeftBackViewFull(Context context){
        ImageView ivBack = new ImageView(context);
        ivBack.setBackground(context.getResources().getDrawable(getDrawableId(context, "shanyan_left_black_bg")));
        RelativeLayout.LayoutParams psLayoutParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(context,28),AbScreenUtils.dp2px(context,28));
        psLayoutParams.setMargins(AbScreenUtils.dp2px(context, 10), AbScreenUtils.dp2px(context, 20), 0, 0);
        psLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT);
        ivBack.setLayoutParams(psLayoutParams);
        return ivBack;
    }
    //三方dialog
    private static LinearLayout getLeftBackDialog(Context context){
        // The dialog back view uses a 10 left and 2 top margin, and is wrapped by getLeftImageView
        // rather than returned bare.
        return getLeftImageView(context, 10, 2);
    }


    /**
     * Wraps the 28 by 28 image in a LinearLayout. setPadding takes raw pixels, so the padding of
     * 10, 20, 20, 20 around the image does not scale with density. The image's margins, by
     * contrast, pass through dp2px.
     */
    private static LinearLayout getLeftImageView(Context context, int marginLeft, int marginTop) {
        ImageView ivBack = new ImageView(context);
        ivBack.setBackground(context.getResources().getDrawable(getDrawableId(context, "shanyan_left_black_bg")));
        RelativeLayout.LayoutParams psLayoutParams = new RelativeLayout.LayoutParams(AbScreenUtils.dp2px(context,28),AbScreenUtils.dp2px(context,28));
        psLayoutParams.setMargins(AbScreenUtils.dp2px(context, marginLeft), AbScreenUtils.dp2px(context, marginTop), 0, 0);
        psLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT);
        ivBack.setLayoutParams(psLayoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(10, 20, 20, 20);
        linearLayout.setLayoutParams(llLayoutParams);
        linearLayout.addView(ivBack);
        return linearLayout;
    }

    /**
     * The full-page contact text has top and right margins of 25 and 32 and shows the icon.
     */
    private static TextView getRightTvFull(Context context) {
        return makeRightTextViewFull(context, 25, 32, true);
    }

    //三方dialog
    private static TextView getRightTvDialog(Context context) {
        // The dialog contact text has margins of 12 and 16 and shows neither icon nor underline.
        return makeRightTextView(context, 12, 16, false, false);
    }

    /**
     * Sets 14sp orange text that is right-aligned through RelativeLayout params. The two flags
     * independently toggle the underline and the leading icon.
     */
    private static TextView makeRightTextView(Context context, int marginTop, int marginRight, boolean showIcon, boolean showUnderLine) {
        TextView tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tvRight.setTextColor(Color.parseColor("#ff7b14"));
        tvRight.setText("联系客服");
        XHHDLogger.getInstance().d("showUnderLine_联系客服:");
        if (showUnderLine) {
            tvRight.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // setCompoundDrawables draws a drawable using its existing bounds, so the 16 by 16 bounds
        // must be set before the icon can appear. The bounds are set even when showIcon is false.
        Drawable drawable = context.getResources().getDrawable(getDrawableId(context, "shanyan_icon_custom_image"));
        drawable.setBounds(0, 0, AbScreenUtils.dp2px(context, 16), AbScreenUtils.dp2px(context, 16));
        if (showIcon) {
            tvRight.setCompoundDrawables(drawable, null, null, null);
        }
        RelativeLayout.LayoutParams psLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        psLayoutParams.setMargins( 0, AbScreenUtils.dp2px(context, marginTop), AbScreenUtils.dp2px(context, marginRight), 0);
        psLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvRight.setLayoutParams(psLayoutParams);
        return tvRight;
    }

    /**
     * The full-page style uses gray #3E3E3E text, with the single-argument setTextSize treating 14
     * as sp. When shown, the icon is 14 by 14 with 5 of padding between it and the text.
     */
    private static TextView makeRightTextViewFull(Context context, int marginTop, int marginRight, boolean showIcon) {
        TextView tvRight = new TextView(context);
        tvRight.setTextSize(14);
        tvRight.setTextColor(Color.parseColor("#3E3E3E"));
        tvRight.setText("联系客服");
        Drawable drawable = context.getResources().getDrawable(getDrawableId(context, "shanyan_icon_custom_image"));
        drawable.setBounds(0, 0, AbScreenUtils.dp2px(context, 14), AbScreenUtils.dp2px(context, 14));
        if (showIcon) {
            tvRight.setCompoundDrawables(drawable, null, null, null);
            tvRight.setCompoundDrawablePadding(AbScreenUtils.dp2px(context, 5));
        }
        RelativeLayout.LayoutParams psLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        psLayoutParams.setMargins( 0, AbScreenUtils.dp2px(context, marginTop), AbScreenUtils.dp2px(context, marginRight), 0);
        psLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvRight.setLayoutParams(psLayoutParams);
        return tvRight;
    }

    /**
     * A named text appears only when isShowLogo is true. When it is false, isDalmetroSdk is ignored
     * and the generic wording is returned.
     */
    private static String getPrivacyText(boolean isShowLogo, boolean isDalmetroSdk) {
        // For example, (true, true) returns the wording for the isDalmetroSdk branch, (true,
        // false) returns the other named wording, and (false, true) returns the default set on
        // this line.
        String privacyText = "并授权此游戏获取本机号码";
        if (isShowLogo) {
            if (isDalmetroSdk) {
                privacyText = "并授权蓝鲸互娱获取本机号码";
            }else {
                privacyText = "并授权星河乐园获取本机号码";
            }
        }
        return privacyText;
    }

    /**
     * Picks between "dalmetro_button_blue_state_normal" and "button_blue_state_normal" by flag.
     * getConfigF makes the same choice inline.
     */
    private static Drawable getLoginButton(Context context, boolean isDalmetroSdk) {
        Drawable mLoginBt = null;
        if (isDalmetroSdk) {
            mLoginBt = context.getResources().getDrawable(getDrawableId(context, "dalmetro_button_blue_state_normal"));
        }else {
            mLoginBt = context.getResources().getDrawable(getDrawableId(context, "button_blue_state_normal"));
        }
        return mLoginBt;
    }

    /**
     * This name-based overload is the one the shown builders call, passing
     * "shanyan_portrait_login_button".
     */
    private static Drawable getLoginButton(Context context, String resName) {
        return context.getResources().getDrawable(getDrawableId(context, resName));
    }

    /**
     * Maps the flag to a logo name and delegates to the name-based overload. It still returns null
     * when isShowLogo is false.
     */
    private static Drawable getLogoDrawable(Context context, boolean isShowLogo, boolean isDalmetroSdk) {
        Drawable customLogo;
        if (isDalmetroSdk) {
            customLogo = getLogoDrawable(context, isShowLogo, "logo_icon_dalmetro");
        }else {
            customLogo = getLogoDrawable(context, isShowLogo, "logo_icon_tomato");
        }
        return customLogo;
    }

    /**
     * Returns null when isShowLogo is false, and callers pass that null straight to
     * setLogoImgPath. Otherwise it loads the named drawable, which throws if the name is not
     * found.
     */
    private static Drawable getLogoDrawable(Context context, boolean isShowLogo, String resName) {
        Drawable customLogo = null;
        if (isShowLogo) {
            customLogo = context.getResources().getDrawable(getDrawableId(context, resName));
        }
        return customLogo;
    }

    /**
     * The portrait version uses a top margin of 340 and color #666462, the same values given to
     * makeTvAccountLogin in getConfigA.
     */
    private static TextView makeTvOtherLoginPortrait(Context context) {
        return makeTvOtherLogin(context, 340, "#666462");
    }

    /**
     * Uses the default color #777777. The dialog calls it with 180, and makeBtnOtherLogin calls it
     * with 220.
     */
    private static TextView makeTvOtherLogin(Context context, int marginTop) {
        return makeTvOtherLogin(context, marginTop, "#777777");
    }

    private static TextView makeTvOtherLogin(Context context, int marginTop, String textColor) {
        //自定义其他登录 - 所有，手机号验证、第三方登录
        TextView tvOtherLogin = new TextView(context);
        tvOtherLogin.setText("其它方式登录");
        tvOtherLogin.setTextColor(Color.parseColor(textColor));
        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The top padding of 20 is in raw pixels, unlike the dp-converted margins below.
        tvOtherLogin.setPadding(0,20,0,0);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin of 32 is applied together with CENTER_HORIZONTAL, so the text is
        // centered with that margin taken into account.
        otherLayoutParams.setMargins(AbScreenUtils.dp2px(context,32),AbScreenUtils.dp2px(context,marginTop), 0, 0);
        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLogin.setLayoutParams(otherLayoutParams);
        return tvOtherLogin;
    }


    /**
     * Mirrors makeTvOtherLogin on the right side: right-aligned with a right margin of 32, using
     * the same text size, padding and caller-given top margin and color.
     */
    private static TextView makeTvAccountLogin(Context context, int marginTop, String textColor) {
        //自定义账号登录
        TextView tvAccountLogin = new TextView(context);
        tvAccountLogin.setText("账号登录");
        tvAccountLogin.setTextColor(Color.parseColor(textColor));
        tvAccountLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvAccountLogin.setPadding(0,20,0,0);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLayoutParams.setMargins(0, AbScreenUtils.dp2px(context,marginTop), AbScreenUtils.dp2px(context,32), 0);
        otherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvAccountLogin.setLayoutParams(otherLayoutParams);
        return tvAccountLogin;
    }


    /**
     * 其他登录方式
     */
    private static TextView makeTvLogin(Context context) {
        // Sets 12sp text at top margin 330, centered with no side margin. In getConfigA it sits
        // above the icon row at 370.
        TextView tvOtherLogin = new TextView(context);
        tvOtherLogin.setText("其他登录方式");
        tvOtherLogin.setTextColor(Color.parseColor("#666462"));
        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvOtherLogin.setPadding(0,20,0,0);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLayoutParams.setMargins(0,AbScreenUtils.dp2px(context,330), 0, 0);
        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLogin.setLayoutParams(otherLayoutParams);
        return tvOtherLogin;
    }


    /**
     * Other-login text for getConfigF at top margin 220, in the default #777777 color.
     */
    private static TextView makeBtnOtherLogin(Context context) {
        return makeTvOtherLogin(context, 220);
    }

    /**
     * getIdentifier looks a resource up by name, type "id" and context.getPackageName(), and
     * returns 0 when nothing matches. Resources under a different package name are therefore not
     * found.
     */
    private static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    /**
     * Uses the same lookup with type "drawable". A 0 result makes setImageResource show nothing
     * and makes getDrawable throw.
     */
    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * Uses the same lookup with type "layout". A 0 result makes LayoutInflater.inflate throw
     * Resources.NotFoundException.
     */
    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

}
