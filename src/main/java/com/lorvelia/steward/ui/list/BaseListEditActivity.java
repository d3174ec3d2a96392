/*
 * Edits a single list entry in a form. When started with a listId, it asks LiveProductApi for the
 * entry, and setContent fills the fields and keeps a snapshot in successTList. Every text change
 * reruns checkData, so the confirm button is enabled only while the seven required fields are
 * filled. Tapping either selector field hides the keyboard and, after 300 ms, opens a picker whose
 * result onActivityResult writes into mTList. Confirm runs FormValidator; on success the field
 * text goes into mTList and the subclass's syncData sends it, after which reponse refreshes the
 * snapshot, broadcasts the price difference and calls finishActivity.
 */
package com.lorvelia.steward.ui.list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.filter.TLiveBase;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.custom.TParentFocusEditView;
import com.lorvelia.steward.ui.list.callback.ListContentCallback;
import com.lorvelia.steward.ui.locale.LocaleDetailBroadCastReciver;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;

import java.util.List;

/**
 * Implements OnTouchListener so that a touch on the place or product field can open its picker,
 * but no code in this class registers it as a listener on any view.
 */
public abstract class BaseListEditActivity extends BaseActionBarActivity implements View.OnTouchListener{

    /**
     * Working copy handed to syncData. setContent replaces it with the loaded entry,
     * onActivityResult sets its picker ids, and it gets the typed field text only after validation
     * succeeds.
     */
    private TList mTList;
    private TList oriList;
    public String listId;
    public String liveId;
    public String master;
    /**
     * The rule order values run from 1 to 10 across all fields. editView8 holds order 5, which
     * places it between the price rules (3, 4) and the brand rules (6, 7).
     */
    @Required(order = 1,messageResId = R.string.form_tip_empty)
    @TextRule(order = 2, maxLength = 10,message ="名称不能超过10个字" )

    private TParentFocusEditView editView1;
    /**
     * The price must parse as a double strictly above 0 and below 9999000.1.
     */
    @Required(order = 3,messageResId = R.string.form_tip_empty)
    @NumberRule(order = 4,type = NumberRule.NumberType.DOUBLE, gt = 0, lt = 9999000.1, message = "请输入0.1元～999.9万之间的数")
    private TParentFocusEditView editView2;
    @Required(order = 6,messageResId = R.string.form_tip_empty)
    @TextRule(order = 7, maxLength = 10,message ="品牌不能超过10个字" )
    private TParentFocusEditView editView3;
    @Required(order = 8,messageResId = R.string.form_tip_empty)
    @TextRule(order = 9, maxLength = 10,message ="规格不能超过10个字" )
    private TParentFocusEditView editView4;
    @TextRule(order = 10, maxLength = 50,message ="备注不能超过50个字" )
    private TParentFocusEditView editView7;

    @NumberRule(order = 5,type = NumberRule.NumberType.INTEGER, gt = 0, lt = 100000, message = "请输入1～99999之间的数")
    private TParentFocusEditView editView8;


    private TextView textView2;
    private TextView textView1;

    private FormValidator validationHelper;

    private LinearLayout select1;
    private LinearLayout select2;

    public ActionBarLayout customActionBar;

    /**
     * 257 and 258 are the result codes a picker hands back; BaseListSelectActivity defines the
     * same values as 0x101 and 0x102.
     */
    private int REQUEST_SELECT_DATA = 256;
    private int RESPONSE_BUY_PLACE = 257;
    private final int EDIT_BUY_PLACE = 258;

    private List<TLiveBase> tLiveBases;

    public ProgressDialog progressDialog;
    public boolean isSelect;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_OUTSIDE; onTouch opens a picker on ACTION_UP only
     * while it is true.
     */
    boolean isStart = false;



    /**
     * Price of the entry as last loaded or saved, kept so reponse can work out how much the price
     * changed.
     */
    private float prePrice;


     /**
      * Becomes true only in reponse after a state 0 result.
      */
     public boolean updateSuccess = false;
    /**
     * Snapshot of the last loaded or saved entry; setContent and reponse copy fields into it one
     * by one rather than replacing the reference.
     */
    public TList successTList;
    /**
     * Blocks double taps: a selector tap sets it and the launching runnable clears it, so further
     * taps within the 300 ms delay are ignored.
     */
    private boolean isStartActivity = false;

    /**
     * Set by any text change and cleared once setContent has filled the form.
     */
    public boolean hasChange = false;

    public TList getmTList() {
        return mTList;
    }


    /**
     * One watcher is shared by all eight fields; onTextChanged fires on programmatic setText as
     * well as on typing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkData();
            hasChange =  true;

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_add);
        initData();
        initView();
    }

    @Override
    public void initData() {
        mTList = new TList();
        successTList = new TList();
        listId =  getIntent().getStringExtra("listId");
        // The "select" extra defaults to the current isSelect, which is false at this point.
        isSelect = getIntent().getBooleanExtra("select" ,isSelect);
        master = getIntent().getStringExtra("master");
        liveId = getIntent().getStringExtra("liveId");
        mTList.setLiveId(liveId);
        // The entry is fetched only when editing an existing one; for a new entry the form starts
        // empty and mTList carries only liveId.
        if(listId != null && !"".equals(listId)) {
            new LiveProductApi().listProducts(listId, liveId, "1", new ListContentCallback(this, false));
            showLoadView();
        }
    }



    @Override
    public void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("保存中···");
        editView1 = (TParentFocusEditView) findView(R.id.listValue1);
        editView2 = (TParentFocusEditView) findView(R.id.listValue2);
        editView3 = (TParentFocusEditView) findView(R.id.listValue3);
        editView4 = (TParentFocusEditView) findView(R.id.listValue4);
        textView2 = (TextView) findView(R.id.listValue6);
        textView1 = (TextView) findView(R.id.listValue5);
        editView7 = (TParentFocusEditView) findView(R.id.listValue7);
        editView8 = (TParentFocusEditView) findView(R.id.listValue8);
        editView1.addTextChangedListener(textWatcher);
        editView2.addTextChangedListener(textWatcher);
        editView3.addTextChangedListener(textWatcher);
        editView4.addTextChangedListener(textWatcher);
        editView7.addTextChangedListener(textWatcher);
        textView1.addTextChangedListener(textWatcher);
        textView2.addTextChangedListener(textWatcher);
        editView8.addTextChangedListener(textWatcher);



        // The place field schedules startActivity2, which opens TBuyFromActivity; the runnable
        // numbers run crosswise to the field numbers.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStartActivity == false) {
                    isStartActivity = true;
                    // Focus moves to the wrapping row before the soft keyboard is hidden, taking
                    // it off the edit fields.
                    select1.requestFocus();
                    hideSoftInput();
                    mHandler.postDelayed(startActivity2, 300);
                }

            }
        });
        // The product field schedules startActivity1, which opens TProductActivity.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStartActivity == false) {
                    isStartActivity = true;
                    select2.requestFocus();
                    hideSoftInput();
                    mHandler.postDelayed(startActivity1, 300);
                }

            }
        });




        // select1 and select2 are assigned after the click listeners that use them, which works
        // because those listeners only run on later taps.
        select1 = (LinearLayout) findView(R.id.listItem5);
        select2 = (LinearLayout) findView(R.id.listItem6);
        customActionBar = getActionBarView();
        customActionBar.setTitleText("清单详情");
        validationHelper =  new FormValidator(this);
        // Only reached when every rule passes; the field text is copied into mTList just before
        // syncData.
        validationHelper.setValidationCallback(new FormValidationListener.ValidationSuccessCallback() {
            @Override
            public void onSucceeded() {
                iEvent.onEvent("3001225_7_11_4");
                mTList.setName(editView1.getText().toString());
                mTList.setPrice(editView2.getText().toString());
                mTList.setBrand(editView3.getText().toString());
                mTList.setSpec(editView4.getText().toString());
                mTList.setRemark(editView7.getText().toString());
                mTList.setListNum(editView8.getText().toString());
                showDialog("保存中...");
                syncData(mTList);
            }
        });

        ListHelper.limitDecimalInput(editView2,1);
        // Five fields get the validator's focus listener; editView7 does not.
        editView1.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editView2.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editView3.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editView4.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editView8.setOnFocusChangeListener(validationHelper.getFocusChangeListener());

        // Called once the views and the validator exist, so a subclass can use them.
        initSubView();

        customActionBar.setConfirmOnclickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          iEvent.onEvent("3001225_4_10_1");
                                                          submit();

                                                      }
                                                  }
        );
        // Stays disabled until checkData finds every required field filled.
        customActionBar.getConfirmBtn().setEnabled(false);

    }

    public abstract void syncData(TList tList);

     public abstract void initSubView();


    /**
     * Returns false while successTList has no listId, i.e. before any load or save. Otherwise it
     * returns true if any compared text or picker id differs from the snapshot.
     */
    private boolean checkChageData() {
        if (!TextUtils.isEmpty(successTList.getListId())) {
            if (!editView1.getText().toString().equals(successTList.getName()) || !editView2.getText().toString().equals(successTList.getPrice()) ||
                    !editView3.getText().toString().equals(successTList.getBrand()) || !editView4.getText().toString().equals(successTList.getSpec()) || !editView7.getText().toString().equals(successTList.getBuyFrom())
                    ||!textView1.getText().toString().equals(successTList.getSubProName()) || !mTList.getBuyFromId().equals(successTList.getBuyFromId()) ||!mTList.getGetBuyFromSubId().equals(successTList.getGetBuyFromSubId())

                    ) {
                return true;
            }
        }
        return false;
    }


    /**
     * An empty list leaves the form untouched, and only element 0 is used.
     */
    public void setContent(List<TList> data) {
        if (data.size() > 0) {
            mTList = data.get(0);
            editView1.setText(mTList.getName());
            editView2.setText(mTList.getPrice());
            editView3.setText(mTList.getBrand());
            editView4.setText(mTList.getSpec());
            editView7.setText(mTList.getRemark());
            textView1.setText(mTList.getBuyFrom());
            textView2.setText(mTList.getSubProName());
            editView8.setText(mTList.getListNum());
            successTList.setListId(mTList.getListId());
            successTList.setName(mTList.getName());
            successTList.setPrice(mTList.getPrice());
            successTList.setBrand(mTList.getBrand());
            successTList.setSpec(mTList.getSpec());
            successTList.setBuyFrom(mTList.getBuyFrom());
            successTList.setBuyFromId(mTList.getBuyFromId());
            successTList.setGetBuyFromSubId(mTList.getGetBuyFromSubId());
            successTList.setRemark(mTList.getRemark());
            successTList.setProductName(mTList.getProductName());
            successTList.setSubProName(mTList.getSubProName());
            successTList.setProductId(mTList.getProductId());
            successTList.setSubProId(mTList.getSubProId());
            successTList.setListNum(mTList.getListNum());
            successTList.setListTotalPrice(mTList.getListTotalPrice());
            // If the price is not a float, prePrice keeps its previous value (0 at start), and the
            // dif in reponse is measured from that value.
            try {
                //从新设置价格

                 prePrice = Float.parseFloat(mTList.getPrice());
            } catch ( NumberFormatException e1) {
                e1.printStackTrace();
            }
            editView1.setSelection(editView1.getText().length());
            // The setText calls above fire the watcher, which sets hasChange and may enable
            // confirm; resetting both here makes a freshly loaded form count as unchanged.
            hasChange = false;
            customActionBar.getConfirmBtn().setEnabled(false);
        }

    }

    public abstract void finishActivity();

    /**
     * State 0 means the save succeeded: the snapshot is updated and a broadcast is sent. Any other
     * state only hides the dialog, shows msg and finishes.
     */
    public void reponse(int state, String msg) {
        if (state == 0) {
            iEvent.onEvent("3001225_4_10_2");
            customActionBar.getConfirmBtn().setEnabled(false);
            updateSuccess = true;
            successTList.setListId(mTList.getListId());
            successTList.setName(mTList.getName());
            successTList.setBuyFromId(mTList.getBuyFromId());
            successTList.setBuyFrom(mTList.getBuyFrom());
            successTList.setGetBuyFromSubId(mTList.getGetBuyFromSubId());
            successTList.setSelect(mTList.isSelect());
            successTList.setRemark(mTList.getRemark());
            successTList.setPrice(mTList.getPrice());
            successTList.setBrand(mTList.getBrand());
            successTList.setSpec(mTList.getSpec());
            successTList.setProductId(mTList.getProductId());
            successTList.setProductName(mTList.getProductName());
            successTList.setSubProId(mTList.getSubProId());
            successTList.setSubProName(mTList.getSubProName());
            successTList.setListNum(mTList.getListNum());
            successTList.setListTotalPrice(mTList.getListTotalPrice());
            try {
                //从新设置价格
                float cur = Float.parseFloat(mTList.getPrice());
                // dif is the old price minus the new one: loaded 12.5 and saved 10 gives dif 2.5,
                // so a positive value means the price went down.
                float dif = prePrice - cur;
                prePrice = Float.parseFloat(mTList.getPrice());
                Intent intent = new Intent("com.lorvelia.localedetail");
                intent.putExtra("list_edt",successTList);
                intent.putExtra("dif" ,dif);
                intent.putExtra(LocaleDetailBroadCastReciver.EXTRA_TYPE ,LocaleDetailBroadCastReciver.TYPE_EDIT);
                // Skipped when the price fails to parse, because the exception is thrown before
                // the broadcast.
                context.sendBroadcast(intent);
            } catch ( NumberFormatException e1) {
                e1.printStackTrace();
            }

        }
        // Runs for every state, so the screen always closes after a response.
        hideProgressDialog();
        hideSoftInput();
        toast(msg);
        finishActivity();
    }

    /**
     * Checks presence only; length and number limits are left to the validator. The remark is not
     * required.
     */
    private void checkData() {
        String name = editView1.getText().toString();
        String price = editView2.getText().toString();
        String brand = editView3.getText().toString();
        String spec = editView4.getText().toString();
        String listNum = editView8.getText().toString();
        String buyFrom = textView1.getText().toString();
        String typeName = textView2.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(spec) && !TextUtils.isEmpty(listNum) && !TextUtils.isEmpty(buyFrom) && !TextUtils.isEmpty(typeName) ) {

            customActionBar.getConfirmBtn().setEnabled(true);

        } else {
            customActionBar.getConfirmBtn().setEnabled(false);
        }
    }
    /**
     * Returns false, so the touched view still receives the event after this handler has seen it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isStart = true;
                break;
            case MotionEvent.ACTION_UP:
                Intent intent = new Intent();
                if (isStart) {

                    switch (v.getId()) {
                        case R.id.listValue5:
                            intent.setClass(context, TBuyFromActivity.class);
                            break;
                        case R.id.listValue6:
                            intent.setClass(context, TProductActivity.class);
                            break;
                        default:
                            break;

                    }
                    // Uses REQUEST_SELECT_DATA, so the picker's result comes back through
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_SELECT_DATA);

                }

                break;
            case MotionEvent.ACTION_OUTSIDE:
                isStart = false;
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_DATA) {
            if (resultCode == RESPONSE_BUY_PLACE) {
                String bp = data.getStringExtra("buy_from");
                String bid = data.getStringExtra("buy_from_id");
                String bsid = data.getStringExtra("buy_from_subid");
                // Place fields change only when a non-empty place name came back.
                if (!TextUtils.isEmpty(bp)) {
                    textView1.setText(bp);
                    mTList.setBuyFrom(bp);
                    mTList.setBuyFromId(bid);
                    mTList.setGetBuyFromSubId(bsid);
                }

                String pid = data.getStringExtra("product_id");
                String pnm = data.getStringExtra("product_name");
                String pn = data.getStringExtra("product_suname");
                 String psid = data.getStringExtra("product_subid");
                // Product fields are checked separately, so one result can update the place, the
                // product, both or neither.
                if (!TextUtils.isEmpty(pn)) {
                    textView2.setText(pn);
                    mTList.setProductId(pid);
                    mTList.setSubProId(psid);
                    mTList.setProductName(pnm);
                    mTList.setSubProName(pn);
                }
            } else if (resultCode == EDIT_BUY_PLACE) {
                Intent intent = new Intent(context, TEditPlaceActivity.class);
                intent.putExtra("placeName", data.getStringExtra("buy_from"));
                intent.putExtra("placeId", data.getStringExtra("buy_from_id"));
                intent.putExtra("placeSubId", data.getStringExtra("buy_from_subid"));
                startActivityForResult(intent, REQUEST_SELECT_DATA);

            }
        }
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Updates the message even when the dialog is already showing, and never shows it twice.
     */
    public void showDialog(String message) {
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only starts validation; the save itself continues in the validator's onSucceeded callback.
     */
    public void submit() {
        onStatisticserEventValue( "list_submit");
        validationHelper.validate();
    }

    /**
     * Field initialisers run when the object is built, before onCreate, so the handler exists by
     * the time any click posts a runnable.
     */
    private Handler mHandler =  new Handler();

    Runnable startActivity1 = new Runnable() {
        @Override
        public void run() {

            // Drops any other pending post of this same runnable, so double scheduling starts the
            // picker once.
            mHandler.removeCallbacks(startActivity1);
            Intent intent = new Intent();
            // The current ids go out as "id" and "subId", the extras BaseListSelectActivity reads
            // to preselect its entry.
            if(!TextUtils.isEmpty(mTList.getProductId())){
                intent.putExtra("id" ,mTList.getProductId());
                intent.putExtra("subId" ,mTList.getSubProId());

            }
            intent.setClass(context, TProductActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_DATA);
            // Cleared once the picker is started, so the next tap on a selector works again.
            isStartActivity = false;

        }
    };

    Runnable startActivity2 = new Runnable() {
        @Override
        public void run() {
            // Same de-duplication as startActivity1, here for the place picker.
            mHandler.removeCallbacks(startActivity2);
            Intent intent = new Intent();
            if(!TextUtils.isEmpty(mTList.getBuyFromId())){
                intent.putExtra("id" ,mTList.getBuyFromId());
                intent.putExtra("subId" ,mTList.getGetBuyFromSubId());
            }
            intent.setClass(context, TBuyFromActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_DATA);
            isStartActivity = false;

        }
    };
}
