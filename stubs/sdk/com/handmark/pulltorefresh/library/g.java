/*
 * Stand-in: obfuscated name of Android-PullToRefresh's PullToRefreshBase, used by the callers as
 * a type only: every pull-to-refresh view is one (PullToRefreshBase extends it, and does the work).
 * b = Mode, f = OnRefreshListener2 (a = pulled down, b = pulled up).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class g<T extends View> extends LinearLayout {

    g(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mode: the same modes as PullToRefreshBase.Mode. */
    public static final class b {
        public static final PullToRefreshBase.Mode BOTH = PullToRefreshBase.Mode.BOTH;

        private b() {
        }
    }

    /** OnRefreshListener2: a = the list was pulled down (refresh), b = pulled up (more). */
    public interface f<V extends View> {
        void a(g<V> refreshView);

        void b(g<V> refreshView);
    }
}
