/*
 * Lets the user write a new diary entry or edit an existing one. An entry holds text with emoji,
 * up to nine pictures, attached lists, a progress stage, a tag and a date. The activity fields
 * hold all the state: netImags and imgFiles hold the pictures in grid order, remote ones first.
 * listData, progressData and progressSubData hold the other parts. diaryDetail2 is set when
 * editing; diaryJson is set for a new entry or draft. Child screens return their picks through
 * onActivityResult, which redraws the grid and the list rows. Submitting validates the entry, then
 * returns it and broadcasts it. Leaving with content offers to save a JSON draft keyed by user id.
 */
package com.lorvelia.steward.ui.diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.BitmapDecoder;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.emoji.EmojiRelativelayout;
import com.lorvelia.emoji.view.EmojiconEditText;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.LoadingDialog;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ThemedAlertDialogBuilder;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.entity.TDiaryJson;
import com.lorvelia.steward.ui.list.ListHelper;
import com.lorvelia.steward.ui.locale.LimitTextWatcher;
import com.lorvelia.steward.ui.locale.LocaleUtils;
import com.lorvelia.steward.ui.locale.TSelectProgressActivity;
import com.lorvelia.steward.ui.locale.TSelectTagActivity;
import com.lorvelia.steward.ui.locale.TWriteDiaryBigPicBrowseActivity;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;
import com.lorvelia.steward.ui.selectpic.TakePhotoActivity;
import com.lorvelia.steward.ui.selectpic.TakePhotoLauncher;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.DensityUtil;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.steward.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新建日记和编辑日记
 * 
 */
public class TWriteDiaryActivity2 extends TBaseActivity implements
            View.OnClickListener {
    /**
     * Request codes matched in onActivityResult. The camera flow is started and matched with the
     * literal code 100.
     */
    public final int IMG_CAMERA_REQUEST = 1;
    public final int IMG_ALBUM_REQUEST = 2;
    public final int BILL_LIST_REQUEST = 3;
    public final int PROGRESS_REQUEST = 4;
    public final int TAG_REQUEST = 5;
    public final int BIGIMG = 6;
    /**
     * Number of picture slots still free, passed to the album picker as "maxnumber". After album
     * or big-picture results it is recomputed as 9 minus both list sizes, for example 9 - 3 remote
     * - 2 local = 4. Elsewhere it is adjusted by one.
     */
    public int MAXIMGNUMBER = 9; // 最多可选的图片数。整个日记最多可添加9张图片，包括网络图片和本地图片
    public final int AXIMGNUMBER = 9;//最大图片数
    /**
     * Local pictures come after the remote ones in the grid, so grid slot i maps to imgFiles index
     * i - netImags.size().
     */
    public List<LocalFile> imgFiles; // 保存已经选择的图片文件对象
    private List<TPic> netImags; // 编辑日记时保存的网络图片
    public LinearLayout listViewLayout;
    List<TList> listData; // 保存已经添加的清单
    private TDiaryDetail diaryDetail2;
    private TDiaryJson diaryJson;
    private TBaseFilter progressData;
    private TsubList progressSubData;
    TextView send;
    TextView title;
    LinearLayout layout1, layout2, layout3;

    /**
     * 装图片的控件
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9;
    /**
     * The nine grid ImageViews in display order: four from the first row, four from the second,
     * one from the third.
     */
    private ImageView []imgs=null;
    private LinearLayout hideInput;
    private LinearLayout emojbar;
    private EmojiRelativelayout emojiRelativelayout;// 表情选择界面
    private ScrollView scrollView;
    private RelativeLayout scrollView1;
    private LinearLayout showEmojiView;
    private TextView txtProgress;
    private TextView txtTag;
    private TextView txtDate;
    private TextView wordsCount;// 输入字数
    private EmojiconEditText emojiconEditText;// 输入内容

    private String fileName;
    private TakePhotoLauncher takePhoto;
    private LoadingDialog dialog;

    private int year;
    private int month;
    private int day;
    /**
     * The input panel the user last asked for. onBackPressed and the global-layout listener read
     * it to decide between closing the keyboard or emoji panel and leaving the screen.
     */
    private InputMode inputMode=InputMode.MODE_HIDE;
    private Handler mHandler = new Handler();

    /**
     * Stays at the MIN_VALUE sentinel until the first layout pass records the root's visible
     * bottom. A smaller bottom on a later pass means the soft keyboard is covering part of the
     * window.
     */
    private int rootBottom = Integer.MIN_VALUE;

    private int topMargin=0;
    /**
     * Bundle keys for the saved entry. Each save writes only one of them, depending on whether an
     * existing diary is being edited.
     */
    private static final String outState_diaryDetail="diarydetail";
    private static final String outState_diaryjson="diaryjson";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("osmd","oncrate Diary");
        setContentView(R.layout.activity_writediary2);
        // Registered here, unregistered in onStop and registered again in onRestart, so events are
        // received only while the screen is visible.
        EventBus.getDefault().register(this);
        statisticser.onEvent("DIARY_GOTO_WRITE",TWriteDiaryActivity2.this);
        // Views are bound first because every fill path below writes into them. The lists are
        // created right after, before any fill path adds to them.
        initView();
        // 清空数据
        imgFiles = new ArrayList<LocalFile>();
        listData = new ArrayList<TList>();
        netImags=new ArrayList<TPic>();
        // Set to the new-diary title now, because initEdt replaces it with the edit title when an
        // existing diary is loaded.
        title=(TextView)findViewById(R.id.barLabel);
        title.setText("新建日记");
        // 恢复数据
        if (savedInstanceState != null && (savedInstanceState.containsKey(outState_diaryDetail)||savedInstanceState.containsKey(outState_diaryjson))) {
            // getInstanceState only assigns the fields; the initEdt calls below put their contents
            // on screen.
            getInstanceState(savedInstanceState);
            if(diaryDetail2!=null)initEdt();
            if(diaryJson!=null)initEdt(diaryJson);

        } else {
            initData();
        }
        // Draws the grid once, after whichever fill path has loaded the picture lists.
        refresImagview();
        actionBar.hide();
        // Site diaries are loaded only when a user is logged in; otherwise the screen closes right
        // after setup.
        if (getApplicationContext() != null
                    && AppServices
                    .getInstance()
                    .getSessionStore(
                            getApplicationContext())
                    .getUser() != null) {

            LocaleUtils
                        .loadLocaleDiaries(getApplicationContext());
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // In edit mode an analytics event is logged before submitting.
        if(item.getItemId() == R.id.action_send){
            if(diaryDetail2!=null){
                iEvent.onEvent("3001225_7_11_9");
            }
            submitDiary();
        } else if (item.getItemId() == android.support.v7.appcompat.R.id.homeAsUp && (!TextUtils.isEmpty(emojiconEditText.getText())||(netImags!=null&&netImags.size()>0)||(imgFiles!=null&&imgFiles.size()>0))) {
            showSaveDialog();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onNavigateUp() {
        // Uses the same unsaved-content test as the back button. Returning true consumes the
        // navigation, so the dialog decides whether to finish.
        if (!TextUtils.isEmpty(emojiconEditText.getText())||(netImags!=null&&netImags.size()>0)||(imgFiles!=null&&imgFiles.size()>0)) {
            showSaveDialog();
            return true;
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
    }
    /**
     * In edit mode the TDiaryDetail is refreshed from the screen and saved. Otherwise a TDiaryJson
     * draft is built from the current fields and saved instead.
     */
    public void saveInstanceState(Bundle outState){
        if(diaryDetail2!=null) {
            diaryDetail2 = upDateDiaryInfo();
            outState.putSerializable(outState_diaryDetail, diaryDetail2);
        }else{
            diaryJson=createDiaryJson();
            outState.putSerializable(outState_diaryjson, diaryJson);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null)getInstanceState(savedInstanceState);
    }
    /**
     * Called from onCreate and again from onRestoreInstanceState. Either way it only reassigns
     * diaryDetail2 or diaryJson and leaves the views alone.
     */
    public void getInstanceState(Bundle instanceState){

        if(instanceState.containsKey(outState_diaryDetail)) {
            diaryDetail2 = (TDiaryDetail) instanceState.getSerializable(outState_diaryDetail);
        }
        if(instanceState.containsKey(outState_diaryjson)) {
            diaryJson = (TDiaryJson) instanceState.getSerializable(outState_diaryjson);
        }
    }

    @Override
    public void initData() {
        // The "diarydetail" extra carries either a TDiaryDetail, which starts edit mode, or a
        // TDiaryJson, which is shown as a draft. Without the extra, the cached draft for the
        // current user is tried.
        if (getIntent().hasExtra("diarydetail")) {
            // 不为空则为编辑日记时,进入该页面.

            if(getIntent().getSerializableExtra("diarydetail")instanceof TDiaryDetail){
                diaryDetail2 = (TDiaryDetail) getIntent().getSerializableExtra("diarydetail");
                initEdt();
            }else{
                diaryJson=(TDiaryJson)getIntent().getSerializableExtra("diarydetail");
                initEdt(diaryJson);
                Log.i("osmd","哈哈哈哈：diary");
            }
        } else {
            // Reads the JSON draft saved under the user id; it is null when none was stored.
            diaryJson = getCachDiary();
            if (diaryJson == null) {
                // With no draft, the progress is preselected by matching the user's progress id,
                // as a string, against the filter type ids. progressData stays null when no entry
                // matches.
                int progressId= AppServices.getInstance().getSessionStore(context).getUser().getProgressId();
                for(TBaseFilter baseFilter: ConfigCache.getInstance().getFilterCollection(this).getProgress()){
                    if(baseFilter.getTypeId().equals(progressId+"")){
                        progressData=baseFilter;
                        break;
                    }
                }
                if (progressData != null) {
                    txtProgress.setText(progressData.getValue());
                }

            } else {
                setCachDiaryForView(diaryJson);
            }
        }
    }
    /**
     * Fills the screen from diaryDetail2 for editing. It keeps at most the first nine remote
     * pictures, so a diary with 12 pictures shows 9 and leaves MAXIMGNUMBER at 0. The progress and
     * tag objects are rebuilt from the detail's id and name fields because the picker screens and
     * checks work with these types.
     */
    public void initEdt() {
        // 编辑日记的时候传入数据,设置数据
        if(diaryDetail2.getImgs()!=null) {
            if(diaryDetail2.getImgs().size()>9){
                netImags.addAll(diaryDetail2.getImgs().subList(0,9));
            }else {
                netImags.addAll(diaryDetail2.getImgs());
            }
        }
        listData.addAll(diaryDetail2.getLists());
        emojiconEditText.setText(""+diaryDetail2.getContent());
        TBaseFilter baseFilter=new TBaseFilter();
        baseFilter.setTypeId(diaryDetail2.getProgressId());
        baseFilter.setValue(diaryDetail2.getProgressName());
        progressData=baseFilter;
        TsubList subList=new TsubList();
        subList.setId(diaryDetail2.getSubTagId());
        subList.setName(diaryDetail2.getSubTagName());
        progressSubData=subList;
        DiaryDateHelper.showDetailDate(diaryDetail2, txtDate);
        txtProgress.setText(progressData.getValue());
        txtTag.setText(progressSubData.getName());
        addListView();
        // Free slots shrink by the number of remote pictures kept and are clamped so they never go
        // below zero.
        MAXIMGNUMBER-=netImags.size();
        if(MAXIMGNUMBER<0)MAXIMGNUMBER=0;
        // Send stays disabled until a text change or any click in onClick enables it again.
        send.setEnabled(false);
        title.setText("编辑日记");
    }
    public void initEdt(TDiaryJson diaryJson){
        if(diaryJson!=null){
            setCachDiaryForView(diaryJson);
        }
    }

    /**
     * 将从Json获取的缓存数据放到界面上
     */
    public void setCachDiaryForView(TDiaryJson diaryJson) {

        Log.i("osmd","设置换粗");
        // 获取已经保存的内容
        // 填充数据
        emojiconEditText.setText(diaryJson.getContent());
        if(diaryJson.getNetImage()!=null){
            netImags.addAll(diaryJson.getNetImage());
            MAXIMGNUMBER-=netImags.size();
        }
        if(diaryJson.getLocalFiles()!=null){
            imgFiles.addAll(diaryJson.getLocalFiles());
            MAXIMGNUMBER-=imgFiles.size();
        }

        if(diaryJson.getLists()!=null) {
            listData.addAll(diaryJson.getLists());
            addListView();
        }
        // Progress and tag are copied from the draft as they are. A draft without them leaves the
        // labels unchanged and blocks submission until both are picked.
        progressData = diaryJson.getProgressData();
        progressSubData = diaryJson.getProgressSubData();
        if (progressData != null) {
            txtProgress.setText(progressData.getValue());
        }
        if (progressSubData != null) {
            txtTag.setText(progressSubData.getName());
        }
        // A date of zero or less keeps the default date already shown by initView.
        if (diaryJson.getDate() > 0) {
            DiaryDateHelper.showJsonDate(diaryJson, txtDate);
        }

    }

    @Override
    public void initView() {

        findViewById(R.id.addpic).setOnClickListener(this);
        findViewById(R.id.addlist).setOnClickListener(this);
        findViewById(R.id.progresslayout).setOnClickListener(this);
        findViewById(R.id.datalayout).setOnClickListener(this);
        findViewById(R.id.taglayout).setOnClickListener(this);
        listViewLayout=(LinearLayout)findViewById(R.id.listlayout);
        emojbar=(LinearLayout)findViewById(R.id.emojbar);
        emojiRelativelayout=(EmojiRelativelayout)findViewById(R.id.emojlayout);
        emojiconEditText=(EmojiconEditText)findViewById(R.id.content);
        emojiRelativelayout.setmEditText(emojiconEditText);
        initImageView();
        setOnLoneClickListener();
        scrollView=(ScrollView)findViewById(R.id.rootview);
        scrollView1=(RelativeLayout)findViewById(R.id.rootview1);
        // The keyboard is detected from layout changes of this inner root, not from any IME
        // callback.
        listeneSoftinput(scrollView1);
        showEmojiView=(LinearLayout)findView(R.id.showEmojiView);
        txtProgress = (TextView) findViewById(R.id.txt_progress);
        txtTag = (TextView) findViewById(R.id.txt_tags);
        txtDate = (TextView) findViewById(R.id.txt_date);
        // Shows today's date by default; editing or draft paths may replace it later.
        DiaryDateHelper.showToday(txtDate);

        findView(R.id.imgFace).setOnClickListener(this);
        findView(R.id.imgInput).setOnClickListener(this);
        dialog = new LoadingDialog(this);


        wordsCount = (TextView) findViewById(R.id.wordscount);
        // Updates the wordscount label and enforces the 500-character limit. checkParamters checks
        // the same upper bound again before sending.
        LimitTextWatcher limitTextWatcher = new LimitTextWatcher(
                (TextView)findViewById(R.id.wordscount),emojiconEditText,500);
        emojiconEditText.addTextChangedListener(limitTextWatcher);
        findViewById(R.id.barBack).setOnClickListener(this);
        send = (TextView)findView(R.id.barConfirm);
        send.setText("发送");
        send.setOnClickListener(this);

        // Any text change re-enables Send, which undoes the disable applied in edit mode.
        limitTextWatcher.setListener(new LimitTextWatcher.ChangeListener() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                send.setEnabled(true);
            }
        });

    }

    /**
     * Opens the album picker with the remaining slot count; the result comes back under
     * IMG_ALBUM_REQUEST.
     */
    public void selectImages() {
        Intent intent = new Intent(TWriteDiaryActivity2.this,
                TMultipleImageSelectActivity.class);
        intent.putExtra("maxnumber", MAXIMGNUMBER);
        startActivityForResult(intent, IMG_ALBUM_REQUEST);
    }

    /**
     * The camera screen uses request code 100, and onActivityResult passes that result to
     * onCamraResult.
     */
    public void takePhoto() {
        startActivityForResult(new Intent(TWriteDiaryActivity2.this,
                    TakePhotoActivity.class), 100);
    }

    /**
     * Opens the list picker for the user's site and passes the ids already attached, or null when
     * none are. The picker replies with result code 274.
     */
    public void toSelectBillList(){
        ListHelper.openSelectList(
                    TWriteDiaryActivity2.this,
                    AppServices
                                .getInstance()
                                .getSessionStore(context)
                                .getUser()
                                .getLiveId(),
                    "1", getListIds());
    }
    /**
     * Opens list creation for the user's site. The new list comes back with result code 275.
     */
    public void toCreateBillList(){
        ListHelper.openAddList(
                TWriteDiaryActivity2.this,
                AppServices.getInstance()
                            .getSessionStore(context)
                            .getUser().getLiveId());

    }
    /**
     * 得到已经选中的清单Id.
     */
    public String getListIds() {

        String ids = null;
        if (listData.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (TList bili : listData) {
                sb.append(bili.getListId() + ",");
            }
            ids = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return ids;

    }

    /**
     * 验证已写的日记内容及相关设置，判断是否可以提交的。
     */
    public boolean checkParamters() {
        // Runs the checks in order and shows a toast for the first one that fails. The minimum
        // uses the trimmed text (at least 10 characters) but the maximum uses the raw text (at
        // most 500). So "  abc  " fails the minimum, while leading spaces still count toward the
        // maximum.
        boolean result = false;
        if (TextUtils.isEmpty(emojiconEditText.getText()) || TextUtils.isEmpty(emojiconEditText.getText().toString().trim())) {
            ToastUtil.showToast("不能发送空白日记");

        } else if (!TextUtils.isEmpty(emojiconEditText.getText()) && emojiconEditText.getText().toString().trim().length() < 10) {
            ToastUtil.showToast("至少要输入10个字哦");

        }else if (emojiconEditText.getText().length() > 500) {
            ToastUtil.showToast("最多可输入500个字");

        } else if (progressData == null) {
            ToastUtil.showToast("请选择装修阶段");

        } else if (progressSubData == null) {
            ToastUtil.showToast("请选择标签");

        } else if (TextUtils.isEmpty(txtDate.getText())) {
            ToastUtil.showToast("请选择日期");

        } else {
            result = true;
        }
        return result;
    }

    /**
     * RESULT_OK results are matched by request code. The list screens reply with the custom result
     * codes 275 and 274, which are handled whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                onCamraResult(data);
                iEvent.onEvent("3001225_4_9_7");
            } else if (requestCode == IMG_ALBUM_REQUEST) {// 相册选择。
                // New album picks are appended after the existing local files. Free slots are
                // recomputed from the totals, and the grid click handlers are reinstalled.
                if (data.hasExtra("localFiles")) {
                    List<LocalFile> fs = (List<LocalFile>) data
                            .getSerializableExtra("localFiles");
                    imgFiles.addAll(fs);

                    MAXIMGNUMBER=9-imgFiles.size()-netImags.size();
                    refresImagview();
                    setOnLoneClickListener();

                    iEvent.onEvent("3001225_4_9_7");
                }
            } else if (requestCode == PROGRESS_REQUEST) {
                // 装修阶段
                progressData = (TBaseFilter) data
                            .getSerializableExtra("progress");
                txtProgress.setText(progressData.getValue());
            } else if (requestCode == TAG_REQUEST) {
                // 标签
                progressSubData = (TsubList) data
                            .getSerializableExtra("tag");
                txtTag.setText(progressSubData.getName());
            }else if(requestCode==BIGIMG){
                if(data!=null) {
                    List<String> urls=data.getStringArrayListExtra("urls");
                    onEvent(urls);
                }
            }

        } else if (resultCode == 275) {
            // 新建一个清单回调
            TList list = (TList) data.getSerializableExtra("TList");
            boolean isadd = false;
            for (TList bili : listData) {
                if (bili.getListId() == list.getListId()) {
                    isadd = true;
                }

            }
            if (!isadd)listData.add(list); // 将添加的清单项放在已选的集合中
            addListView();


        } else if (resultCode == 274) {// 添加已有清单回调,
            // 使用list去替换添加的清单Id.
            List<TList> list = (List<TList>) data
                    .getSerializableExtra("selectList");
            listData.clear();
            if (list != null && list.size() > 0) {
                listData.addAll(list);
            }
            addListView();// 更新UI,
        }

    }

    /**
     * Submits only after validation. It builds the JSON form and the detail form of the entry. The
     * creation time is kept if already set, and the detail's tag time defaults to that creation
     * time. The detail is marked with status "-2", and its otime is copied into the JSON. The
     * cached site summary is updated before the remark is cleared. The same intent is set as the
     * activity result and also broadcast with a write-ok action. Then the draft is removed, the
     * diary is added to the in-memory cache and the screen closes.
     */
    public void submitDiary() {
        if (checkParamters()) {
            TDiaryJson diaryJson=createDiaryJson();
            long time=System.currentTimeMillis();
            if(diaryJson.getCreateTime()==0)diaryJson.setCreateTime(time);
            TDiaryDetail diaryDetail =upDateDiaryInfo();
            diaryDetail.setStatus("-2");
            if(diaryDetail.getTagTime()==0)diaryDetail.setTagTime(diaryJson.getCreateTime());
            diaryJson.setOtime(diaryDetail.getOtime());
            refreshCachLocale(diaryDetail);

            diaryDetail.setRemark("");
            Intent intent=new Intent();
            intent.putExtra("diarydetail",diaryDetail);
            intent.putExtra("diaryjson",diaryJson);
            setResult(Activity.RESULT_OK,intent);
            intent.setAction("com.lorvelia.writediaryok");
            sendBroadcast(intent);
            deleteCachDiary();
            AppServices.getInstance().getDiaryCache().addDiary(diaryJson);
            TWriteDiaryActivity2.this.finish();

            iEvent.onEvent("3001225_4_9_1");
        }

    }

    /**
     * 过滤本地图片放在本地文件里并且删除Diary里面的这些图片
     */
    public void filterLocaleImg(TDiaryDetail diaryDetail) {
        List<TPic> pics = diaryDetail.getImgs();
        List<TPic> temps = new ArrayList<TPic>();
        if (pics != null && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                if (!pics.get(i).isNetImg()) {
                    LocalFile file = new LocalFile(pics.get(i).getUrl());
                    file.setThumpath(pics.get(i).getThumLocalePath());
                    imgFiles.add(file);
                    temps.add(pics.get(i));
                }
            }
            for(TPic pic:temps){
                diaryDetail.getImgs().remove(pic);
            }
        }

    }

    /**
     * Clears the draft by writing an empty string under the current user's id in the diary prefs
     * file.
     */
    public void deleteCachDiary() {
        PrefsHelper prefsHelper = new PrefsHelper(TApplication.getAppContext());
        String result = "";
        prefsHelper.putStringToFile(AppServices
                .getInstance().getSessionStore(context).getUid(), result,
                PrefsHelper.diaryPrefName);
    }

    public void createLocale(TDiaryDetail diaryDetail) {
        DiaryDateHelper.uploadDiary(diaryDetail,context);
    }


    /**
     * Reuses diaryDetail2, or creates it for a new entry, and copies the screen state into it.
     * progressData and progressSubData must not be null here. Submission checks this first, and
     * edit mode fills them in initEdt. The picture list is set last because getPics stamps local
     * pictures with the content and progress already stored on diaryDetail2.
     */
    public TDiaryDetail upDateDiaryInfo() {
        if(diaryDetail2==null){
            diaryDetail2=new TDiaryDetail();
        }else{
            diaryDetail2.setOtime(DiaryDateHelper.getMaxDateSeconds());
        }
        diaryDetail2.setContent(emojiconEditText.getText().toString());
        diaryDetail2.setProgressId(progressData.getTypeId());
        diaryDetail2.setProgressName(progressData.getValue());

        // The picture count is stored as a string, for example 2 remote + 3 local gives "5".
        diaryDetail2.setImageNumber(imgFiles.size() + netImags.size()+ "");

        diaryDetail2.setSubTagId(progressSubData.getId());
        diaryDetail2.setSubTagName(progressSubData.getName());

        diaryDetail2.setLists(listData);
        diaryDetail2.setOtime(DiaryDateHelper.getMaxDateSeconds());
        Log.i("osmd","setOtime:"+DiaryDateHelper.getMaxDateSeconds());
        diaryDetail2.setImgs(getPics());
        return diaryDetail2;
    }


    /**
     * Builds a new list with the remote pictures first and then one TPic per local file, the same
     * order as the grid. Each local TPic gets the original path as url, the thumbnail path, its
     * pixel size and, once a detail exists, that diary's text, progress and id.
     */
    public List<TPic> getPics(){
        List<TPic> pics=new ArrayList<TPic>();
        pics.addAll(netImags);
        for(LocalFile localFile:imgFiles){
            TPic pic=new TPic();
            pic.setUrl(localFile.getPath());
            pic.setThumLocalePath(localFile.getThumpath());
            pic.setSize(getBitmapSize(pic.getUrl()));
            pics.add(pic);
            if(diaryDetail2!=null){
                pic.setTitle(diaryDetail2.getContent());
                pic.setProgressId(diaryDetail2.getProgressId());
                pic.setProgressName(diaryDetail2.getProgressName());
                pic.setDiaryId(diaryDetail2.getId());
            }
        }
        return pics;
    }

    /**
     * 更新缓存的现场信息（最新日记内容、图片，日记数加一）并保存
     */
    public void refreshCachLocale(TDiaryDetail diaryDetail) {
        TLocale localeCache = LocaleUtils.getCachedLocale(context);
        if (localeCache != null) {
            localeCache.setNewTitle(diaryDetail.getContent() + "");
            localeCache.setDiaryNum(localeCache.getDiaryNum()+1);
            localeCache.setSubProgressName(diaryDetail.getSubTagName());
            localeCache.setProgressName(diaryDetail.getProgressName());
            localeCache.setNewTime("刚刚");
            if (diaryDetail.getImgs() != null) {
                int photos = diaryDetail.getImgs().size();
                String[] images = new String[photos];
                List<TPic> pics = diaryDetail.getImgs();
                for (int i = 0; i < photos; i++) {
                    images[i] = pics.get(i).getUrl();
                }
                localeCache.setNewImages(images);
            }
        }
        LocaleUtils.saveLocale(localeCache, context);
    }

    /**
     * With inJustDecodeBounds only the header is read and no pixel memory is allocated. A 4000 by
     * 3000 photo gives "4000*3000", and a file that cannot be decoded gives "-1*-1".
     */
    public String getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);// 此时返回的bitmap为null

        int width = options.outWidth;
        int height = options.outHeight;

        return width + "*" + height;

    }

    public String createJson(Object obj) {// 将对象json化
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        return json;
    }

    /**
     * Every click enables Send first, so touching any control in edit mode allows resending.
     */
    @Override
    public void onClick(View view) {
        send.setEnabled(true);
        switch (view.getId()) {

            case R.id.barConfirm:// 提交
                statisticser.onEvent("diary_submit",TWriteDiaryActivity2.this);
                submitDiary();
                break;
            case R.id.barBack: // 返回按钮
                // Leaves at once only when there is no text and no picture; otherwise asks about
                // saving.
                if (TextUtils.isEmpty(emojiconEditText.getText())&&(netImags==null||netImags.size()<=0)&&(imgFiles==null||imgFiles.size()<=0)) {
                    // 日记内容为空，直接结束
                    TWriteDiaryActivity2.this.finish();
                } else {
                    showSaveDialog();
                }
                break;

            case R.id.addlist:// 添加清单、清单列表
                statisticser.onEvent("diary_select_list",TWriteDiaryActivity2.this);
                showSelectListDialog();
                break;
            case R.id.progresslayout:// 装修进度
                statisticser.onEvent("DIARY_SELECT_PROGRESS",TWriteDiaryActivity2.this);
                iEvent.onEvent("3001225_4_9_8");

                // Passes the current stage and tag ids so the picker can start from the existing
                // choice.
                Intent progress = new Intent(TWriteDiaryActivity2.this, TSelectProgressActivity.class);
                if(progressData!=null)progress.putExtra("id", progressData.getTypeId());
                if(progressSubData!=null)progress.putExtra("subId", progressSubData.getId());
                startActivityForResult(progress, PROGRESS_REQUEST);
                break;
            case R.id.addpic:// 添加图片
                showPicSelectDialog();
                break;
            case R.id.taglayout: {// 标签
                // The tag screen receives the current stage name and the current tag when they are
                // set.
                Intent tag = new Intent(TWriteDiaryActivity2.this, TSelectTagActivity.class);
                if(progressData!=null)tag.putExtra("progressName", progressData.getValue());
                if(progressSubData!=null)tag.putExtra("tag",progressSubData);
                startActivityForResult(tag, TAG_REQUEST);
                break;
            }
            case R.id.datalayout: // 时间
                statisticser.onEvent("diary_edt_time",TWriteDiaryActivity2.this);
                iEvent.onEvent("3001225_4_9_9");
                DiaryDateHelper.showDatePicker(txtDate,TWriteDiaryActivity2.this);
                break;
            // Records the wanted mode and toggles the keyboard. In emoji mode the layout listener
            // opens the emoji panel once the keyboard has closed.
            case R.id.imgInput:
                inputMode=InputMode.MODE_SHOW_SOFTINPUT;
                showSoftInput();
                break;
            case R.id.imgFace:
                inputMode=InputMode.MODE_SHOW_EMOJI;
                showSoftInput();
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * 这里是初始化九宫图。
     */
    public void initImageView() {
        layout1=(LinearLayout)findViewById(R.id.mimglayout1);
        layout2=(LinearLayout)findViewById(R.id.mimglayout2);
        layout3=(LinearLayout)findViewById(R.id.mimglayout3);
        img1=(ImageView)layout1.findViewById(R.id.img1);
        img2=(ImageView)layout1.findViewById(R.id.img2);
        img3=(ImageView)layout1.findViewById(R.id.img3);
        img4=(ImageView)layout1.findViewById(R.id.img4);
        img5=(ImageView)layout2.findViewById(R.id.img1);
        img6=(ImageView)layout2.findViewById(R.id.img2);
        img7=(ImageView)layout2.findViewById(R.id.img3);
        img8=(ImageView)layout2.findViewById(R.id.img4);
        img9=(ImageView)layout3.findViewById(R.id.img1);
        imgs=new ImageView[]{img1,img2,img3,img4,img5,img6,img7,img8,img9};

    }


    /**
     * 初始化清单View并添加到listlayout.
     */
    public void addListView() {
        listViewLayout.removeAllViews();
        View view;
        LayoutInflater i = LayoutInflater.from(this);
        for (int j = 0; j < listData.size(); j++) {
            view = i.inflate(R.layout.diary_list_item, null);

            if (j > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtil.dpToPx(10, getResources());
                view.setLayoutParams(layoutParams);
            }
            view.setBackgroundResource(R.drawable.rect_corner_translate_withe);
            TextView textView = (TextView) view.findViewById(R.id.name);
            TextView textBrand = (TextView) view.findViewById(R.id.txt_brand);
            TextView textPrice = (TextView) view.findViewById(R.id.txt_price);
            final int position = j;


            view.setClickable(true);
            textView.setText(listData.get(j).getName());
            textBrand.setText("(" + listData.get(j).getBrand() + " "
                    + listData.get(j).getSpec() + ")");
            textPrice.setText("￥ " + listData.get(j).getPrice());
            listViewLayout.addView(view);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AppUtils.showDeleteConfirm(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            send.setEnabled(true);
                            listData.remove(position);
                            addListView();
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Fills the grid from the combined picture order and hides rows without pictures. Remote
     * entries are capped at nine and the total at nine. Slot i shows netImags[i] while i <
     * netImags.size() and imgFiles[i - netImags.size()] after that.
     */
    public void refresImagview(){

        if(imgFiles.size()==0&&netImags.size()==0){
            layout3.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }else {
            int length;
            int netSize=netImags.size()>9?9:netImags.size();
            length=netSize+imgFiles.size();
            length=length>9?9:length;
            for (int i = 0; i < imgs.length; i++) {
                Log.i("osmd","length:"+length+" "+i);
                if (length > i) {
                    if (netImags.size()  > i) {
                        // 网络图片
                        if(netImags.get(i).getUrl()!=null&&netImags.get(i).getUrl().startsWith("http")) {
                            // Remote http urls go through the image loader. Other non-null urls
                            // are treated as file paths, decoded at about 200x200 and rotated
                            // according to EXIF.
                            imageLoader.displayImage(imgs[i], netImags.get(i).getUrl(), 0);
                        }else if(netImags.get(i).getUrl()!=null){
                            String url=netImags.get(i).getUrl();
                            Bitmap bitmap=BitmapDecoder.decodeScaled(url,200,200);
                            bitmap= AppUtils.rotateBitmapByExif(url,bitmap);
                            imgs[i].setImageBitmap(bitmap);
                        }
                    } else {
                        // Local pictures are shown from their thumbnail file, not the full photo.
                        String imgpath=imgFiles.get(i-netImags.size()).getThumpath();
                        Bitmap bitmap=BitmapDecoder.decodeScaled(imgpath,200,200);
                        bitmap= AppUtils.rotateBitmapByExif(imgpath,bitmap);
                        imgs[i].setImageBitmap(bitmap);
                        // 本地图片文件。
                    }
                    // Slots 0 to 3 sit in the first row, 4 to 7 in the second and 8 in the third.
                    // A filled slot shows its own row.
                    if (i >=8) {
                        layout3.setVisibility(View.VISIBLE);

                    }
                    if (i >= 4) {
                        layout2.setVisibility(View.VISIBLE);
                    }
                    if(i>0||i==0){
                        layout1.setVisibility(View.VISIBLE);
                    }

                }else{

                    // Both the bitmap and the drawable are cleared, because the slot click handler
                    // treats a null drawable as an empty slot. Tracing 4 pictures: slot 4 is the
                    // first empty one and hides rows three and two; row one stays because slot 0
                    // is filled.
                    imgs[i].setImageBitmap(null);
                    imgs[i].setImageDrawable(null);
                    if(i<=8){

                        layout3.setVisibility(View.GONE);
                    }
                    if(i<=4){

                        layout2.setVisibility(View.GONE);
                    }
                    if(i==0){

                        layout1.setVisibility(View.GONE);
                    }
                }

            }
        }

    }
    /**
     * Sizes each slot as a square, a quarter of the screen width minus 60dp. On a 1080px screen at
     * density 3 that is (1080 - 180) / 4 = 225px. Columns are taken from i % 4: column 1 gets 12dp
     * on both sides, column 2 on the right only, columns 0 and 3 none.
     */
    public void setOnLoneClickListener(){
        int screenwidth= DensityUtil.getScreenSize(this).get("w");
        screenwidth=screenwidth-DensityUtil.dpToPx(60, context.getResources());
        int width=screenwidth/4;
        int margin=DensityUtil.dpToPx(12, context.getResources());
        for (int i = 0; i < imgs.length; i++) {
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,width);
            layoutParams.topMargin=margin;

            if(i%4==1){//左右的边距相等
                layoutParams.leftMargin=margin;
                layoutParams.rightMargin=margin;
                imgs[i].setLayoutParams(layoutParams);
            }else if(i%4==2){
                layoutParams.rightMargin=margin;
                imgs[i].setLayoutParams(layoutParams);
            }else{// 每行第1、4张图片左右边距为零。
                layoutParams.leftMargin=0;
                layoutParams.rightMargin=0;
                imgs[i].setLayoutParams(layoutParams);
            }

            final int position = i;
            // Taken together, the three branches show the delete dialog exactly when position is
            // less than the total number of pictures.
            imgs[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (netImags.size() > position) {
                        showDeleteImgDialog(position);
                    } else if (imgFiles.size() > position) {
                        showDeleteImgDialog(position);
                    } else {

                        if(netImags.size()+imgFiles.size()>position)showDeleteImgDialog(position);
                    }
                    return true;

                }
            });
            // Only filled slots open the big-picture browser, with every picture and the tapped
            // index; removals come back under BIGIMG.
            imgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgs[position].getDrawable() != null) {
                                Intent intent = new Intent(context,
                                            TWriteDiaryBigPicBrowseActivity.class);
                                List<TPic> pics=getPics();
                                // 传入全部图片（网络图片和本地图片）供查看大图
                                intent.putExtra("pics", (Serializable)pics);
                                intent.putExtra("index",position);
                                startActivityForResult(intent,BIGIMG);
                        }
                }
            });
        }

    }

    /**
     * 显示对删除图片提示框
     */
    public void showDeleteImgDialog(final int position){

        AppUtils.showDeleteConfirm(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                send.setEnabled(true);
                if (netImags.size() > position) {// 网络图片
                    netImags.remove(position);
                    refresImagview();
                } else if (imgFiles.size() > position) {
                    // 本地图片排在网络图片之后
                    imgFiles.remove(position - netImags.size());
                    refresImagview();
                } else {
                    if(netImags.size()+imgFiles.size()>position){
                        imgFiles.remove(position - netImags.size());
                    }
                    refresImagview();
                }
                // Each confirmed deletion frees one slot.
                MAXIMGNUMBER = MAXIMGNUMBER + 1;

            }

        });

    }

    /**
     * Turns a camera result into a local picture. It needs mounted external storage, an existing
     * file at the returned "path" and a decodable image; otherwise it returns without adding
     * anything. A thumbnail of about 250x250 is written as JPEG under a millisecond-timestamp name
     * in the camera directory, while the LocalFile keeps the original path.
     */
    public void onCamraResult(Intent data) {
        FileOutputStream fos = null;
        try {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Log.i("osme", "SD card is not avaiable/writeable right now.");
                return;
            }

            String name = System.currentTimeMillis() + ".jpg";
            String photoPath = data.getStringExtra("path");

            File file = new File(photoPath);
            if (!file.exists())
                return;

            Bitmap cameraBitmap = BitmapDecoder.decodeScaled(photoPath, 250, 250);
            if (cameraBitmap == null)
                return;

            File thumDir = new File(PageUrls.cameraDir);
            if (!thumDir.exists()) {
                thumDir.mkdirs();
            }
            String path = PageUrls.cameraDir + "/" + name;
            fos = new FileOutputStream(path);
            // 把位图输出到指定的文件中
            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            LocalFile localFile = new LocalFile(photoPath);
            localFile.setThumpath(path);
            imgFiles.add(localFile);
            MAXIMGNUMBER = MAXIMGNUMBER - 1;
            // The grid redraw is posted 300 ms later through the handler's message 1 instead of
            // being done directly.
            handler.sendEmptyMessageDelayed(1,300);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }
    /**
     * Message 1 redraws the picture grid; message 2 also scrolls the page down by 1000 pixels.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                refresImagview();
            }
            if(msg.what==2){
                refresImagview();
                scrollView.scrollBy(0,1000);
            }
        }
    };
    /**
     * Compares each layout's visible bottom with the first one recorded. A smaller bottom means
     * the keyboard is up: the mode becomes soft input, the input toolbar shows and the emoji bar
     * hides. Otherwise, in emoji mode the emoji bar is shown 100 ms later, and the toolbar is
     * hidden.
     */
    public void listeneSoftinput(final View root) {
        final ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            final Rect outRect = new Rect();
                            root.getGlobalVisibleRect(outRect);
                            if (rootBottom == Integer.MIN_VALUE) {
                                rootBottom = outRect.bottom;
                            } else if (outRect.bottom < rootBottom) {
                                inputMode=InputMode.MODE_SHOW_SOFTINPUT;
                                if (showEmojiView.getVisibility() == View.GONE) {

                                    showEmojiView.setVisibility(View.VISIBLE);
                                    // Derived from the toolbar position when it first appears: the
                                    // visible bottom minus the toolbar height plus 100 pixels.
                                    topMargin=outRect.bottom-showEmojiView.getHeight()+100;
                                }
                                if (emojbar.getVisibility() == View.VISIBLE) {

                                    emojbar.setVisibility(View.GONE);
                                }

                            } else {
                                Log.v("zgy", "===========} else {=============");
                                switch (inputMode){
                                    case MODE_SHOW_EMOJI:
                                        Log.v("zgy", "===========MODE_SHOW_EMOJI=============");
                                        if(emojbar.getVisibility()==View.GONE) {
                                            mHandler.postDelayed(change, 100);
                                        }
                                        break;
                                }
                                if (showEmojiView.getVisibility() == View.VISIBLE) {

                                    showEmojiView.setVisibility(View.GONE);
                                }

                            }

                        }
                    });
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(TWriteDiaryActivity2.this, "1_20250_6_10005");
    }
    /**
     * Fades the emoji panel in or out, changing it only when its visibility actually differs.
     * Closing also hides the emoji bar.
     */
    private void updateEmoji(boolean emojiOpen) {
        if (emojiOpen) {
            if (emojiRelativelayout.getVisibility() != View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_in_from_zero);
                emojiRelativelayout.setVisibility(View.VISIBLE);
                emojiRelativelayout.startAnimation(anim);
            }
        } else {
            if (emojiRelativelayout.getVisibility() != View.GONE) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_out_from_one);
                emojiRelativelayout.setVisibility(View.GONE);
                emojiRelativelayout.startAnimation(anim);
            }
            emojbar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard before the emoji panel is shown 150 ms later. The other modes close the
     * panel after 100 ms.
     */
    private void updateMode(InputMode mode) {
        switch (mode) {
            case MODE_SHOW_SOFTINPUT:
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
            case MODE_SHOW_EMOJI:
                hideSoftInput();
                mHandler.postDelayed(showEmojiRun, 150);

                break;
            case MODE_HIDE:
                hideSoftInput();
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
        }
    }
    /**
     * Gives the emoji panel a height of 215dp and a minimum of 150dp, then shows the emoji bar.
     */
    Runnable change=new Runnable() {
        @Override
        public void run() {
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) emojiRelativelayout.getLayoutParams();
                layoutParams.height= DensityUtil.dpToPx(215, getResources());
                emojiRelativelayout.setMinimumHeight(DensityUtil.dpToPx(150,getResources()));
                emojiRelativelayout.setLayoutParams(layoutParams);
                if (emojbar.getVisibility()==View.GONE){
                    emojbar.setVisibility(View.VISIBLE);
                }
        }
    };
    Runnable showEmojiRun = new Runnable() {

        @Override
        public void run() {
            updateEmoji(true);
        }
    };
    Runnable hideEmojiRun = new Runnable() {

        @Override
        public void run() {
            updateEmoji(false);
        }
    };

    /**
     * 手机自带的返回有两种情况，一种是点击了虚拟键盘，一种是直接返回。这里需要判断到底是哪一种情况
     */
    @Override
    public void onBackPressed() {
        switch (inputMode){
            case MODE_SHOW_EMOJI:
            case MODE_SHOW_SOFTINPUT:
                inputMode=InputMode.MODE_HIDE;
                if (emojbar.getVisibility()==View.VISIBLE){
                    emojbar.setVisibility(View.GONE);
                }
                break;
            default:
                if (TextUtils.isEmpty(emojiconEditText.getText())&&(netImags==null||netImags.size()<=0)&&(imgFiles==null||imgFiles.size()<=0)) {
                    // 日记内容为空，直接结束
                    super.onBackPressed();
                } else {
                    showSaveDialog();
                }
                break;
        }
    }

    /**
     * In edit mode the choice is only to discard the edits. For a new entry, saving writes a draft
     * and not saving deletes any stored draft; both then finish.
     */
    public void showSaveDialog(){

        if (diaryDetail2!=null) {
           showCancleDialog();
        } else {
            AlertDialog.Builder dialog = new ThemedAlertDialogBuilder(context);
            dialog.setMessage("先保存，下次继续编辑?");

            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cachDiary();
                    iEvent.onEvent("3001225_7_11_9");
                    finish();
                }
            });
            dialog.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteCachDiary();
                    finish();
                }
            });

            dialog.create().show();
        }
    }

    public void showCancleDialog(){
        AppUtils.showConfirmDialog(context, "是否放弃此次编辑？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 缓存本地修改的日记
     */
    public void cachDiary(){
        TDiaryJson diaryJson=createDiaryJson();
        PrefsHelper prefsHelper = new PrefsHelper(context);
        prefsHelper.putStringToFile(AppServices.getInstance().getSessionStore(context).getUid(),
                    createJson(diaryJson),
                    PrefsHelper.diaryPrefName);

    }

    /**
     * 创建日记
     */
    public TDiaryJson createDiaryJson(){
        if(diaryJson==null){
            diaryJson=new TDiaryJson();
        }
        if(diaryDetail2!=null){
            diaryJson.setDiaryId(diaryDetail2.getId());
            diaryJson.setLikeNumber(diaryDetail2.getLikeNumber());
            diaryJson.setJianliId(diaryDetail2.getJianliID());
            diaryJson.setIsZan(diaryDetail2.getIsZan());
        }
        diaryJson.setDate(DiaryDateHelper.getMaxDateSeconds());
        Log.i("osmd","设置 时间"+DiaryDateHelper.getMaxDateSeconds());
        diaryJson.setContent(emojiconEditText.getText().toString());
        if(listData!=null) {
            diaryJson.setLists(listData);
        }
        diaryJson.setLocaleid(AppServices.getInstance().getSessionStore(context).getUser().getLiveId());

        diaryJson.setLocalFiles(imgFiles);
        diaryJson.setNetImage(netImags);

        diaryJson.setProgressData(progressData);
        diaryJson.setProgressSubData(progressSubData);
        diaryJson.setUid(AppServices.getInstance().getSessionStore(context).getUid());
        return diaryJson;
    }
    /**
     * Like getListIds, but returns an empty string when no list is attached. A single id 5 becomes
     * "5," and is trimmed to "5".
     */
    public String getlistids() {
        StringBuffer sb = new StringBuffer();
        for (TList list : listData) {
            sb.append(list.getListId()).append(",");

        }
        if (sb.length() > 1 && sb.toString().contains(",")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }
    /**
     * Returns null when nothing is stored under the user id; otherwise the Gson-parsed draft.
     */
    public TDiaryJson getCachDiary() {
        PrefsHelper prefsHelper = new PrefsHelper(this);

        String result= prefsHelper.getStringFromFile(AppServices
                .getInstance().getSessionStore(context).getUid(),
                PrefsHelper.diaryPrefName);
        TDiaryJson diaryJson = null;
        if(result!=null) {
            Gson gson = new Gson();
            diaryJson = gson.fromJson(result, new TypeToken<TDiaryJson>() {
            }.getType());
        }

        return diaryJson;
    }
    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a timestamp from the year, month and day fields. Calendar months are zero-based and
     * the time of day is kept from now.
     */
    public long getTime(){
        Calendar calendar=Calendar.getInstance();
        calendar.set(year,month,day);
        return calendar.getTimeInMillis();
    }

    public enum InputMode{
        /**
         * 隐藏输入模式，即表情和软键盘都不显示
         */
        MODE_HIDE,
        /**
         * 显示表情
         */
        MODE_SHOW_EMOJI,
        /**
         * 显示软键盘
         */
        MODE_SHOW_SOFTINPUT;
    }

    /**
     * Removes, for each url, the first remote picture and the first local file whose url or path
     * matches. The loops break right after removing, so no iteration continues over a changed
     * list. With greenrobot EventBus, public onEvent methods also receive posted events of their
     * parameter type.
     */
    public void onEvent(List<String> urls){
        for(String url:urls){
            if(netImags!=null&&netImags.size()>0){
                for(TPic pic:netImags){
                    if(url.equals(pic.getUrl())){
                        netImags.remove(pic);
                        break;
                    }
                }
            }
            if(imgFiles!=null&&imgFiles.size()>0){
                for(LocalFile file:imgFiles){
                    if(url.equals(file.getPath())){
                        imgFiles.remove(file);
                        break;
                    }
                }
            }

        }

        // Free slots are recomputed from the totals after the removals, and the grid and click
        // handlers are rebuilt.
        MAXIMGNUMBER=9-imgFiles.size()-netImags.size();
        refresImagview();
        setOnLoneClickListener();

    }
    /**
     * 弹出选择相册和拍摄图标的弹窗
     */
    public void showPicSelectDialog(){
        // Offers album or camera only while fewer than nine pictures are attached. Item 0 opens
        // the album and any other item opens the camera.
        if((imgFiles.size()+netImags.size())<9) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        selectImages();
                        iEvent.onEvent("3001225_4_9_5");
                    } else {
                        takePhoto();
                        iEvent.onEvent("3001225_4_9_6");
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            ToastUtil.showToast("最多添加"+AXIMGNUMBER+"张图片");
        }
    }

    /**
     * 显示选择清单的dialog
     */
    public void showSelectListDialog(){
        // Item 0 picks existing lists and item 1 creates a new one; both reply through
        // onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"选择已有清单","新建清单"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    iEvent.onEvent("3001225_4_9_4");
                    toSelectBillList();

                }else{
                    iEvent.onEvent("3001225_4_9_3");
                    toCreateBillList();

                }

            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    public void showSoftInput(){
        // toggleSoftInput shows the keyboard when hidden and hides it when shown, so the same call
        // serves both buttons.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
