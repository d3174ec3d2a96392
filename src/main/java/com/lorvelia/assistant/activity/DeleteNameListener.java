/*
 * Clears the rename screen's name field on a click by setting an empty string on the activity's
 * nameEdit field, which it reads directly.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * Empties the rename screen's name field.
 */
class DeleteNameListener implements View.OnClickListener {

    private final EditeUserNameActivity activity;

    DeleteNameListener(EditeUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameEdit.setText("");
    }
}
