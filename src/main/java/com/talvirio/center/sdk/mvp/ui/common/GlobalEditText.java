/*
 * Builds a horizontal input row in code: a single-line EditText that takes the spare width, plus
 * an optional get-code button on the right. When the button is tapped, the caller's
 * OnClickCodeListener decides whether a code was requested. Only a true answer disables the button
 * and starts a 60-second countdown shown on it. The timer is cancelled when the view leaves the
 * window.
 */
package com.talvirio.center.sdk.mvp.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入框：一个 EditText，可带“获取验证码”按钮（请求成功后 60 秒倒计时）。
 */
public class GlobalEditText extends LinearLayout {
    private static final int COUNTDOWN_SECONDS = 60;

    public final EditText mEditTextGlobal;
    private TextView tvGetCode;
    private CountDownTimer countDown;

    /** A TextWatcher that only needs afterTextChanged. */
    public abstract static class onTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /** Asked when the get-code button is tapped; true when a code was requested. */
    public interface OnClickCodeListener {
        boolean onCheckAndGetCode();
    }

    public GlobalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditTextGlobal = new EditText(context);
        mEditTextGlobal.setSingleLine(true);
        // Width 0 with weight 1 makes the field fill whatever space the button leaves.
        addView(mEditTextGlobal, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String text) {
        // A null text shows as an empty field.
        mEditTextGlobal.setText(text == null ? "" : text);
    }

    public String getText() {
        return mEditTextGlobal.getText().toString();
    }

    public void setHint(int resId) {
        mEditTextGlobal.setHint(resId);
    }

    /** Digits only, at most maxLength of them. */
    public void setNumber(int maxLength) {
        mEditTextGlobal.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces any existing filters with one length filter, for example setNumber(11) for a
        // phone number and setNumber(6) for a code.
        mEditTextGlobal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void addTextChangedListener(onTextWatcher watcher) {
        mEditTextGlobal.addTextChangedListener(watcher);
    }

    public void onEtRequestFocus() {
        mEditTextGlobal.requestFocus();
    }

    /** Adds the get-code button. */
    public void setVerificationCodeFrame(final OnClickCodeListener listener) {
        tvGetCode = new TextView(getContext());
        tvGetCode.setText("获取验证码");
        tvGetCode.setTextColor(Color.parseColor("#ff7b14"));
        tvGetCode.setPadding(24, 0, 0, 0);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false answer, such as for an invalid number, leaves the button enabled with no
                // countdown.
                if (listener.onCheckAndGetCode()) {
                    startCountDown();
                }
            }
        });
        addView(tvGetCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void startCountDown() {
        // Disabled while counting, so taps are ignored and no second timer starts.
        tvGetCode.setEnabled(false);
        countDown = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59,990 ms left shows 60s, and
                // 1,500 ms shows 2s.
                tvGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                // Re-enabled with retry text so the user can ask for another code.
                tvGetCode.setText("重新获取");
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDown != null) {
            // Stops pending ticks from updating a view that is no longer attached.
            countDown.cancel();
        }
        super.onDetachedFromWindow();
    }
}
