package com.lorvelia.steward.ui.own;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;

/**
 * 选择户型或风格: a grid of the choices, the given ids checked. A house type is one choice and
 * returns at once ("houseType"); styles are up to two and return on finish ("styles").
 */
public class TChooseGridActivity extends BaseFormActionBarActivity {

    public static final int TYPE_HOME_TYPE = 0;
    public static final int TYPE_STYLES = 1;

    private int type;
    private String[] selectedIds;
    private FilterChooser chooser;

    public static void startActivity(Activity activity, int type, String[] selectedIds, int requestCode) {
        Intent intent = new Intent(activity, TChooseGridActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("selectedIds", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grid);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        type = bundle.getInt("type", TYPE_HOME_TYPE);
        selectedIds = bundle.getStringArray("selectedIds");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putStringArray("selectedIds", selectedIds);
    }

    @Override
    public void initData() {
        if (selectedIds == null) {
            selectedIds = new String[0];
        }
        chooser = type == TYPE_STYLES ? new StyleFilterChooser(this, false) : new HomeTypeChooser(this, false);
    }

    @Override
    public void initView() {
        setTitle(chooser.getTitle());
        ((TextView) findView(R.id.txt_choose_hint)).setText(chooser.getHint());
        GridView grid = findView(R.id.grid_choose);
        grid.setAdapter(chooser.createAdapter(selectedIds));
        grid.setOnItemClickListener(chooser.getItemClickListener());
    }

    @Override
    protected boolean checkData() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return chooser.isMultiChoice() ? R.menu.finish : 0;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_finish;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        checkMenu();
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_finish) {
            chooser.onStatsClick(this);
            chooser.onConfirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
