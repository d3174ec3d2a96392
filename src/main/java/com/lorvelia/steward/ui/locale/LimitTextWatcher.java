/*
 * Keeps an EditText within a character limit and shows the remaining or exceeded count in a
 * counter TextView. The constructor registers the watcher on the EditText, so creating one is
 * enough. afterTextChanged recomputes from the field's whole text each time, and onTextChanged
 * passes raw change events to an optional ChangeListener. Without a counter view, a toast is shown
 * only when the text lands exactly on the limit.
 */
package com.lorvelia.steward.ui.locale;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.steward.util.ToastUtil;

/**
 * 文本字数限制监听
 */
public class LimitTextWatcher implements TextWatcher {
    private TextView counterView;
    private int maxCount = 500;
    private CharSequence lastText;
    private EditText editText;

    private ChangeListener listener;

    public LimitTextWatcher(TextView counterView, EditText editText, int maxCount) {
        this.counterView = counterView;
        this.editText = editText;
        this.maxCount = maxCount;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null)
            listener.onChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example with maxCount 500: 420 chars give 80, shown as still allowed; 510 give -10,
        // shown as 10 over; 300 give 200, and the counter is hidden because only the last 100 are
        // shown.
        int remainCount = (int) (maxCount - countChars(editText.getText().toString()));
        boolean overFlow = remainCount < 0;
        if (remainCount < 101 && counterView != null) {
            if (overFlow)
                counterView.setText(String.valueOf("已超出" + Math.abs(remainCount) + "个字"));
            else
                counterView.setText(String.valueOf("还可以输入" + remainCount + "个字"));
            counterView.setVisibility(View.VISIBLE);
        } else if (counterView != null) {
            // INVISIBLE keeps the counter's space in the layout, so the field does not shift when
            // the counter appears.
            counterView.setVisibility(View.INVISIBLE);
        }
        // Only an exact hit on the limit shows the toast, so a paste that jumps past it shows
        // none.
        if (counterView == null && remainCount == 0) {
            ToastUtil.showToast("回复不能超过" + maxCount + "个字哦");
        }

    }

    /**
     * Counts UTF-16 units by length: every character counts as one whatever its script, and a
     * surrogate pair counts as two.
     */
    private long countChars(CharSequence input) {
        long countEng = 0;
        countEng = input.length();
        return countEng;
    }


    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public interface ChangeListener {
        void onChanged(CharSequence charSequence, int i, int i2, int i3);
    }
}
