/*
 * A WebView that forwards each scroll offset change to an optional ScrollChangedCallback after
 * WebView's own handling, passing the new and then the old horizontal and vertical offsets.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TScrollWebView extends WebView {

    public interface ScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);// 自定义函数方法
    }

    /**
     * Public, so callers may assign it directly as well as through setOnScrollChangedCallback;
     * null turns forwarding off.
     */
    public ScrollChangedCallback scrollCallback;

    public TScrollWebView(Context context) {
        super(context);
    }

    public TScrollWebView(Context context, AttributeSet set) {
        super(context, set);
    }

    public TScrollWebView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The callback runs after super, so the WebView's scroll state is already updated when it
        // is called.
        if (scrollCallback != null)
            scrollCallback.onScroll(l, t, oldl, oldt);
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(
            final ScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }

}
