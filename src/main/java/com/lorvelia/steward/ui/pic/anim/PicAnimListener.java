/*
 * Callback interface that passes one TPicAnimInfo to whatever implements it.
 */
package com.lorvelia.steward.ui.pic.anim;

import com.lorvelia.steward.entity.TPicAnimInfo;

public interface PicAnimListener {
     void onAnimInfo(TPicAnimInfo animInfo);
}
