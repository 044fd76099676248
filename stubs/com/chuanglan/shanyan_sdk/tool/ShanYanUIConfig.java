package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Shanyan one-click login SDK's auth-page config. The stand-in auth page shows
 * the login button text, the agreement checkbox and its texts, and the custom views; sizes,
 * offsets, colours and images are taken and not used.
 */
public class ShanYanUIConfig {
    /** A custom view, whether a click closes the page, and its click callback (may be null). */
    public static final class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final ShanYanCustomInterface callback;

        CustomView(View view, boolean finishOnClick, ShanYanCustomInterface callback) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.callback = callback;
        }
    }

    public final String logBtnText;
    public final boolean privacyState;
    public final boolean checkBoxHidden;
    public final Toast privacyToast;
    public final String privacyText;
    public final List<CustomView> customViews;

    private ShanYanUIConfig(Builder builder) {
        // A null or empty button text falls back to the fixed default label, so the stub page
        // always shows some text.
        logBtnText = builder.logBtnText == null || builder.logBtnText.isEmpty() ? "本机号码一键登录" : builder.logBtnText;
        privacyState = builder.privacyState;
        checkBoxHidden = builder.checkBoxHidden;
        privacyToast = builder.privacyToast;
        // The builder's text and list are copied here, so calls on the builder after build() don't
        // change this config.
        privacyText = builder.privacyText.toString();
        customViews = new ArrayList<>(builder.customViews);
    }

    public static class Builder {
        private String logBtnText;
        private boolean privacyState;
        private boolean checkBoxHidden;
        private Toast privacyToast;
        private final StringBuilder privacyText = new StringBuilder();
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            privacyState = checked;
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            checkBoxHidden = hidden;
            return this;
        }

        public Builder setPrivacyCustomToast(Toast toast) {
            privacyToast = toast;
            return this;
        }

        /**
         * The url is ignored, and only the name wrapped in 《》 reaches the checkbox text. Unlike
         * the SDK, where the name links to that url, the stub page opens no agreement page.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            privacyText.append("《").append(name).append("》");
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyText.append("《").append(name).append("》");
            return this;
        }

        /**
         * Only before and after are used. Before goes in front of the names added so far and after
         * goes at the end, so names A and B, then ("同意", …, "并授权"), give 同意《A》《B》并授权. The three
         * joining words are dropped, and a name added after this call lands behind the after text.
         */
        public Builder setPrivacyText(String before, String one, String two, String three, String after) {
            privacyText.insert(0, before).append(after);
            return this;
        }

        /**
         * The type argument is ignored, and the stub page adds every custom view to its root
         * layout.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean type, ShanYanCustomInterface callback) {
            customViews.add(new CustomView(view, finishOnClick, callback));
            return this;
        }

        public Builder setAuthBGImgPath(Drawable value) {
            return this;
        }

        public Builder setStatusBarHidden(boolean value) {
            return this;
        }

        public Builder setAuthNavHidden(boolean value) {
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return this;
        }

        public Builder setLogoImgPath(Drawable value) {
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            return this;
        }

        public Builder setNumberSize(int value) {
            return this;
        }

        public Builder setNumberBold(boolean value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            return this;
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyWidth(int value) {
            return this;
        }

        public Builder setPrivacyOffsetX(int value) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean value) {
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean value) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            return this;
        }

        public Builder setNavReturnImgHidden(boolean value) {
            return this;
        }

        public Builder setVirtualKeyTransparent(boolean value) {
            return this;
        }

        public Builder setSloganOffsetBottomY(int value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setSloganTextSize(int value) {
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
