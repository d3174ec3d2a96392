/*
 * Base for form screens whose submit menu item is enabled only while the entered data is valid.
 * Subclasses supply the menu resource, the id of the item to watch and checkData. They attach
 * getTextWatcher to their input fields, so every text change reruns checkMenu. isCanSubmit treats
 * a NumberFormatException from checkData as invalid data instead of letting it escape.
 */
package com.lorvelia.steward;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

public abstract class BaseFormActivity extends TBaseActivity {

    /**
     * Null until onCreateOptionsMenu inflates a nonzero menu resource; checkMenu skips the update
     * while it is null.
     */
    private MenuItem submitMenuItem;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit, including programmatic setText, so the enabled state always
            // follows the current field contents.
            checkMenu();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected void checkMenu() {
        if (submitMenuItem != null) {
            if (isCanSubmit()) {
                submitMenuItem.setEnabled(true);
            } else {
                submitMenuItem.setEnabled(false);
            }
        }
    }

    public boolean isCanSubmit() {
        try {
            // Only NumberFormatException is caught, and it yields false, leaving submit disabled.
            // Any other exception from checkData propagates to the caller.
            return checkData();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }


    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Return 0 for a screen with no submit menu.
     */
    protected abstract int getMenuResId();

    protected abstract int getListenerMenuItemId();

    protected abstract boolean checkData();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() == 0) {
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(getMenuResId(), menu);
            submitMenuItem = menu.findItem(getListenerMenuItemId());
            // Disabled at first, because no text has changed yet to trigger a check.
            submitMenuItem.setEnabled(false);
            // Returning true lets the system show the inflated menu.
            return true;
        }
    }

}
