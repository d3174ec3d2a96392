/*
 * Puts each form screen's layout under a custom bar view and hides the action bar held in
 * actionBar, then keeps the bar's title in step with the activity title. The submit action appears
 * as the bar's confirm text button rather than as a menu item. onCreateOptionsMenu inflates the
 * menu, copies the watched item's title onto the button, and sends button clicks to
 * onOptionsItemSelected with that item. The inherited text watcher calls checkMenu, which enables
 * the button only while the form data passes its check. setContentView must run before setTitle,
 * onCreateOptionsMenu or setBackListener, because only it assigns actionBarLayout.
 */
package com.lorvelia.steward;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.ActionBarLayout;

/**
 * 自定义 actionbar的左边返回和右边确定按钮
 */
public abstract class BaseFormActionBarActivity extends BaseFormActivity {
    private ActionBarLayout actionBarLayout;
    /**
     * The bar's confirm button. It stays null until a nonzero menu resource is inflated, so
     * checkMenu does nothing before then.
     */
    private TextView submitMenuItem;
    /**
     * The real menu item. It is kept only so a button click can be passed to onOptionsItemSelected
     * as if the item itself had been chosen.
     */
    private MenuItem menuItem;

    private View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Subclasses can handle submit in onOptionsItemSelected whether it comes from the menu
            // or from this button.
            onOptionsItemSelected(menuItem);
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // The wrapper's root must be a LinearLayout, because the form layout is added below the
        // bar as its last child.
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.activity_custom_action_bar, null);
        View childView = View.inflate(this, layoutResID, null);
        layout.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        super.setContentView(layout);
        actionBar.hide();
        actionBarLayout = (ActionBarLayout) layout.findViewById(R.id.my_action_bar);
        // Shows the activity's current title straight away, since no setTitle call may follow.
        actionBarLayout.setTitleText(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Throws if called before setContentView, because actionBarLayout is still null then.
        actionBarLayout.setTitleText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        actionBarLayout.setTitleText(titleId);
    }

    @Override
    protected void checkMenu() {
        // Works on the bar button and not on the parent's menu item. The parent's field stays null
        // here, because this onCreateOptionsMenu never calls the parent version when a menu
        // resource is set.
        if (submitMenuItem != null) {
            if (isCanSubmit()) {
                submitMenuItem.setEnabled(true);
            } else {
                submitMenuItem.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A resource id of 0 means the screen has no submit action, so the confirm button is
        // hidden.
        if (getMenuResId() == 0) {
            actionBarLayout.hideConfirmBtn();
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(getMenuResId(), menu);
            // The listened item id must exist in the inflated menu; otherwise menuItem is null and
            // the getTitle call below fails.
            menuItem=menu.findItem(getListenerMenuItemId());
            submitMenuItem = actionBarLayout.getConfirmBtn();
            // The button starts disabled until the first text change makes checkMenu see valid
            // data.
            submitMenuItem.setEnabled(false);
            submitMenuItem.setText(menuItem.getTitle());
            submitMenuItem.setOnClickListener(menuClick);
            // Returning false keeps the system menu from being shown, so the inflated menu serves
            // only as the source of the title and of the item passed on click.
            return false;
        }
    }

    public void setBackListener(View.OnClickListener clickListener) {
        actionBarLayout.setBackOnclickListener(clickListener);
    }

}
