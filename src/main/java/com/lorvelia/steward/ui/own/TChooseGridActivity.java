package com.lorvelia.steward.ui.own;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;

/**
 * A grid of choices for one kind of filter: type 0 the home type (one choice, returned as
 * "houseType" as soon as it is checked), type 1 the styles (up to two, returned as "styles" on
 * confirm). The ids given are checked when the grid opens.
 */
public class TChooseGridActivity extends TBaseActivity {

    public static final int TYPE_HOME_TYPE = 0;
    public static final int TYPE_STYLE = 1;

    private FilterChooser chooser;
    private GridView gridView;

    /**
     * The choice comes back to the caller in onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, int type, String[] selectedIds, int requestCode) {
        Intent intent = new Intent(activity, TChooseGridActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("filters", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grid);
        if (getIntent().getIntExtra("type", TYPE_HOME_TYPE) == TYPE_STYLE) {
            chooser = new StyleFilterChooser(this, false);
        } else {
            chooser = new HomeTypeChooser(this, false);
        }
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitle(chooser.getTitle());
        if (actionBar != null) {
            actionBar.setTitle(chooser.getTitle());
        }
        ((TextView) findViewById(R.id.txt_hint)).setText(chooser.getHint());
        gridView = (GridView) findViewById(R.id.grid_view);
        View confirm = findViewById(R.id.btn_confirm);
        // A single choice takes effect when it is checked, so only the multiple choice confirms.
        confirm.setVisibility(chooser.isMultiChoice() ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooser.onStatsClick(TChooseGridActivity.this);
                chooser.onConfirm();
            }
        });
    }

    @Override
    public void initData() {
        String[] filters = getIntent().getStringArrayExtra("filters");
        gridView.setAdapter(chooser.createAdapter(filters == null ? new String[0] : filters));
        if (chooser.getItemClickListener() != null) {
            gridView.setOnItemClickListener(chooser.getItemClickListener());
        }
    }
}
