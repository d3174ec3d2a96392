package com.lorvelia.steward.ui.locale;

import android.content.Context;

/**
 * The "more" pop-up of a site's large pictures: collect, share, download and, for the owner, set
 * the picture as the site's cover. It is the MoreOptionPopupWindow under the names its screen
 * uses.
 */
public class LocalePopWindow extends MoreOptionPopupWindow {

    /**
     * Whether the signed-in user owns the site; only the owner is offered the cover item.
     */
    public boolean isOwner;

    public LocalePopWindow(Context context, final ActionListener listener, boolean isOwner) {
        super(context, new OptionListener() {
            @Override
            public void onCollect() {
                listener.onCollect();
            }

            @Override
            public void onShare() {
                listener.onShare();
            }

            @Override
            public void onDownload() {
                listener.onDownload();
            }

            @Override
            public void onSetConv() {
                listener.onSetCover();
            }
        }, isOwner);
        this.isOwner = isOwner;
    }

    /**
     * The cover item is offered only when the picture shown is not the cover already.
     */
    public void setConverEnabled(boolean enabled) {
        setSetConvVisible(enabled);
    }

    public interface ActionListener {
        void onCollect();

        void onShare();

        void onDownload();

        void onSetCover();
    }
}
