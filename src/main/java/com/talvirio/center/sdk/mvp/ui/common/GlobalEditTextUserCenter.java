/*
 * Adds nothing to GlobalEditText, so the user-centre input row behaves exactly like the base row.
 */
package com.talvirio.center.sdk.mvp.ui.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户中心页面的输入框（与 GlobalEditText 相同）
 */
public class GlobalEditTextUserCenter extends GlobalEditText {
    public GlobalEditTextUserCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
