/*
 * Click callback that receives the clicked view and its position.
 */
package com.lorvelia.steward.ui.pic.tracking;

import android.view.View;

public interface PicItemClickListener {
    void onPicClick(View view, int position);
}
