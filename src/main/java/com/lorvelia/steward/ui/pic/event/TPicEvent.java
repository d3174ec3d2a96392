package com.lorvelia.steward.ui.pic.event;

import com.lorvelia.steward.ui.pic.anim.PicAnimListener;

/**
 * Posted on the event bus when a picture viewer turns to another picture, so the list that opened
 * the viewer can bring that picture into view and send back where it now lies on screen (through
 * the listener), for the viewer's exit animation.
 * <p/>
 * type names the list the viewer belongs to (the value of the viewer's setCurrType): 1 single
 * pictures, 2 collected single pictures, 3 picture sets, 4 collected picture sets, 6 the diary
 * album. index is the position in that list: a picture for 1, 2 and 6, a set for 3 and 4.
 */
public class TPicEvent {

    private PicAnimListener onPicScrollListener;
    private int index;
    private int type;

    public TPicEvent(PicAnimListener onPicScrollListener, int index, int type) {
        this.onPicScrollListener = onPicScrollListener;
        this.index = index;
        this.type = type;
    }

    public PicAnimListener getOnPicScrollListener() {
        return onPicScrollListener;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }
}
