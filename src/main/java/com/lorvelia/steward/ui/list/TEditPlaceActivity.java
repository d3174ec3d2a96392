/*
 * Screen for typing a purchase place under a place type passed in the intent, with earlier names
 * of that type listed from the local history database. Typing enables the confirm button, tapping
 * a history row copies its name into the edit box, and confirming saves a new name and returns
 * result code 257 with the place line and the ids it was given. The footer of the history list
 * asks before deleting every saved name of this type. initData must run before initView, because
 * initView uses the action bar and history list that initData sets up.
 */
package com.lorvelia.steward.ui.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.api.entity.list.THistoryBuyPlace;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.adapter.HistoryBuyPlaceAdapter;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.custom.TParentFocusEditView;
import com.lorvelia.steward.db.HistoryBuyPlaceDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TEditPlaceActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TParentFocusEditView editView;
    private ListView listView;
    private THistoryBuyPlace tHistoryBuyPlace;
    private List<THistoryBuyPlace> tHistoryBuyPlaces;
    private HistoryBuyPlaceAdapter tHistoryPlaceAdapter;

    /**
     * buyLine starts as the place type plus "-" and gets the typed name appended on confirm, so
     * type "Mall" and name "East" give "Mall-East".
     */
    private String placeType, buyLine,placeId,placeSubId;
    public ActionBarLayout customActionBar;
    private HistoryBuyPlaceDao mTHistoryBuyPlaceDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_edit_select);
        initData();
        initView();
    }

    @Override
    public void initData() {
        placeType = getIntent().getStringExtra("placeName");
        placeId = getIntent().getStringExtra("placeId");
        placeSubId = getIntent().getStringExtra("placeSubId");
        // Prefix kept for the confirm step.
        buyLine = placeType + "-";
        tHistoryBuyPlace = new THistoryBuyPlace();
        tHistoryBuyPlace.setPlaceType(placeType);
        mTHistoryBuyPlaceDao = new HistoryBuyPlaceDao(context);
        tHistoryBuyPlaces = mTHistoryBuyPlaceDao.queryHistory("placeType", placeType);

        customActionBar = getActionBarView();
        customActionBar.setTitleText("编辑购买地");
        customActionBar.setConfirmBtnText("保存");

        customActionBar.setConfirmOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text returns an empty buy_from while still passing the ids back.
                String placeName = editView.getText().toString();
                if (!TextUtils.isEmpty(placeName)) {
                    tHistoryBuyPlace.setPlaceName(placeName);
                    Map<String, Object> map = new HashMap<>();
                    map.put("placeType", tHistoryBuyPlace.getPlaceType());
                    map.put("placeName", tHistoryBuyPlace.getPlaceName());
                    // A name is stored only if no row with the same type and name exists, so
                    // confirming the same place twice keeps a single history entry.
                    List<THistoryBuyPlace> listHistory = mTHistoryBuyPlaceDao.query(map);
                    if (listHistory.size() == 0) {
                        mTHistoryBuyPlaceDao.save(tHistoryBuyPlace);
                    }
                    buyLine = buyLine + tHistoryBuyPlace.getPlaceName();
                } else {
                    buyLine = "";
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("buy_from", buyLine);
                bundle.putString("buy_from_id", placeId);
                bundle.putString("buy_from_subid", placeSubId);
                intent.putExtras(bundle);

                setResult(257, intent);
                finish();
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Each edit re-checks the text, so the confirm button is enabled exactly while the box
            // is non-empty.
            checkData();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private void checkData() {
        String edit = editView.getText().toString();
        if (!TextUtils.isEmpty(edit)) {
            customActionBar.getConfirmBtn().setEnabled(true);
        } else {
            customActionBar.getConfirmBtn().setEnabled(false);
        }
    }

    private Handler mHandler = new Handler();

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initView() {
        editView = (TParentFocusEditView) findView(R.id.listEditPlace_edit);
        editView.addTextChangedListener(textWatcher);
        listView = (ListView) findView(R.id.historyList);
        listView.setOnItemClickListener(this);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on the first touch; returning false lets the list still
                // scroll and handle item clicks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideSoftInput();
                        break;
                }
                return false;
            }
        });


        // The header and footer are added only when there is history; the header shifts item
        // positions by one, which onItemClick undoes.
        tHistoryPlaceAdapter = new HistoryBuyPlaceAdapter(tHistoryBuyPlaces);
        if (tHistoryBuyPlaces != null && tHistoryBuyPlaces.size() > 0) {
            headView = getLayoutInflater().inflate(R.layout.list_history_place_head, null);
            footView = getLayoutInflater().inflate(R.layout.list_history_place_foot, null);
            footView.setOnClickListener(this);
            listView.addHeaderView(headView);
            listView.addFooterView(footView);
        }
        listView.setAdapter(tHistoryPlaceAdapter);
        // Starts disabled because the box is empty until the text watcher enables it.
        customActionBar.getConfirmBtn().setEnabled(false);

        hideSoftInput();
    }

    private View headView;
    private View footView;

    @Override
    public void finish() {
        // Hides the keyboard on every way out, including the confirm path, before the screen
        // closes.
        hideSoftInput();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearHistory:
                ListDialogs.confirmClearHistory(context,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every saved name of this place type, then empties the
                                // list handed to the adapter and removes the header and footer so
                                // the empty list shows no frame.
                                Map<String, Object> map = new HashMap<>();
                                map.put("placeType", tHistoryBuyPlace.getPlaceType());
                                mTHistoryBuyPlaceDao.deleteByMap(map);
                                tHistoryBuyPlaces.clear();
                                tHistoryPlaceAdapter.notifyDataSetChanged();
                                listView.removeFooterView(footView);
                                listView.removeHeaderView(headView);
                            }
                        });


                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header, so row n of the history is at position n + 1.
        if (position != 0) {
            editView.setText(tHistoryBuyPlaces.get(position - 1).getPlaceName());
            editView.setSelection(tHistoryBuyPlaces.get(position - 1).getPlaceName().length());
        }
    }
}
