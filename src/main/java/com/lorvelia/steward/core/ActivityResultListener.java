/*
 * Callback through which a screen passes on the result of an activity it started.
 */
package com.lorvelia.steward.core;

import android.content.Intent;

/**
 * 监听Activity的返回结果
 *
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
