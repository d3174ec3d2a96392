/*
 * Drives a verification code step on an activity that holds the send button and the code input
 * under fixed ids. startCountdown stores the expected code, disables the button and runs a
 * 60-second timer showing the seconds left. When the timer finishes, the button returns, canSend
 * turns true and the listener receives the code. checkCode judges input against that code and the
 * timer state, and getErrorMessage turns its result into text.
 */
package com.lorvelia.steward.core;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

/**
 * 验证码控制器
 */
public class VerifyCodeController {

    private CountDownTimer countDownTimer = null;   // 倒计时显示类,可以取消
    /**
     * True before any countdown and again after one finishes; checkCode treats true with a stored
     * code as expired.
     */
    private boolean canSend = true;                 // 是否可发送
    private TextView sendButton;
    private EditText codeInput;
    private String sendText;
    private String expectedCode;
    private CountdownFinishListener countdownListener;

    public VerifyCodeController(Activity activity) {
        this.sendButton = (TextView) activity.findViewById(R.id.txt_verify_code);
        this.codeInput = (EditText) activity.findViewById(R.id.edit_verify_code);
        this.sendText = activity.getResources().getString(R.string.number_send_verify_code);
    }

    public EditText getCodeInput() {
        return codeInput;
    }

    public TextView getSendButton() {
        return sendButton;
    }

    /**
     * 检查验证码
     *
     * @param code 输入的验证码
     * @return 0 正确, 1 已过期, 2 错误, 3 长度不正确, 4 尚未获取
     */
    public int checkCode(String code) {
        int result = 0;
        // Checks run in order. With an expected code of "1234": "123" gives 3, "1235" during the
        // countdown gives 2, "1234" during it gives 0, and any four characters after it ends give
        // 1.
        if (TextUtils.isEmpty(expectedCode)) {
            result = 4;
        } else if (code.length() != expectedCode.length()) {
            result = 3;
        } else {
            if (canSend) {
                result = 1;
            } else {
                if (code.equals(expectedCode)) {
                    result = 0;
                } else {
                    result = 2;
                }
            }
        }
        return result;
    }

    public int checkInput() {
        return checkCode(codeInput.getText().toString());
    }

    /**
     * 根据验证码状态返回提示文本
     *
     * @param type 状态码
     * @return 提示文本
     */
    public String getErrorMessage(int type){
        String text = "";
        // 0 and unknown codes yield an empty string.
        switch (type) {
            case 1:
                text = "验证码已过期";
                break;
            case 2:
                text = "您输入的验证码错误";
                break;
            case 3:
                text = "验证码长度不正确";
                break;
            case 4:
                text = "您还没有获取验证码";
                break;
        }

        return text;
    }

    private void resetSendButton() {
        sendButton.setText(R.string.send_verify_code);
        sendButton.setEnabled(true);
    }

    public void startCountdown(final String code) {
        this.expectedCode = code;
        int total = 59;
        // sendText is a format string that takes the seconds count.
        sendButton.setText(String.format(sendText, total));
        sendButton.setEnabled(false);

        // 构造CountDownTimer对象
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds, floored: 42700 ms left shows 42.
                sendButton.setText(String.format(sendText, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                canSend = true;
                resetSendButton();
                countDownTimer = null;

                if (countdownListener != null) {
                    countdownListener.onCountdownFinished(code);
                }
            }
        };

        countDownTimer.start();
        // Set after start. The timer's callbacks run later on this thread's looper, so onFinish
        // cannot run before this line.
        canSend = false;
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            // Stops the ticks and prevents onFinish, so canSend, the stored code and the disabled
            // button stay as they are.
            countDownTimer.cancel();
        }
    }

    public void setSendClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public void setCountdownListener(CountdownFinishListener listener) {
        this.countdownListener = listener;
    }

    public boolean canSend() {
        return canSend;
    }

    public interface CountdownFinishListener {
        public void onCountdownFinished(String code);
    }
}
