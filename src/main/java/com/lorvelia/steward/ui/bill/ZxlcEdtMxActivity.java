/*
 * Edits six budget amounts: getyusuan loads stored budget record 7 into the fields and shows their
 * total, and the submit button runs saveEditYS, which validates the amounts and stores them back.
 * saveEditYS returns an empty string on success, after which the screen finishes with result code
 * 2; otherwise the returned message is shown and the screen stays open. onCreate calls initviews
 * before getyusuan because getyusuan writes into the fields that initviews looks up.
 */
package com.lorvelia.steward.ui.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.entity.bean.YuSuan;
import com.lorvelia.steward.util.ToastHelper;
import com.lorvelia.steward.util.ActivityNavigator;

import java.util.Map;

public class ZxlcEdtMxActivity extends TBaseActivity {
    private EditText sjfTextView;
    private EditText zxfTextView;
    private EditText zcfTextView;
    private EditText rzfTextView;
    private EditText jdfTextView;
    private EditText qtfTextView;
    /**
     * Parsed amounts, one per field. saveEditYS overwrites them field by field, so a failure
     * partway through leaves the earlier ones updated and the rest as loaded.
     */
    private double sjf;
    private double zxf;
    private double zcf;
    private double jdf;
    private double rzf;
    private double qtf;
    private TextView totalys;
    /**
     * Upper bound for each amount. The check is strictly greater-than, so 10000000 itself is
     * accepted and 10000000.5 is rejected.
     */
    private float MAX_YS = 10000000f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxlcedtmx);
        actionBar.hide();
        initviews();
        getyusuan();
    }

    /**
     * Left empty: this screen does its setup in initviews and getyusuan, which onCreate calls
     * directly.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    public void initviews() {
        ((TextView) findViewById(R.id.title_tv)).setText("修改预算");
        totalys = (TextView) findViewById(R.id.totalys);
        sjfTextView = (EditText) findViewById(R.id.sjf);
        zxfTextView = (EditText) findViewById(R.id.zxf);
        zcfTextView = (EditText) findViewById(R.id.zcf);
        rzfTextView = (EditText) findViewById(R.id.rzf);
        jdfTextView = (EditText) findViewById(R.id.jdf);
        qtfTextView = (EditText) findViewById(R.id.qtf);
        TextView right = (TextView) findViewById(R.id.btn_right);
        right.setText("提交");
        // 保存预算模块
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty string means the budget was saved; any other string is the error
                // message to show.
                String save = saveEditYS();
                if (TextUtils.isEmpty(save)) {
                    new ToastHelper(ZxlcEdtMxActivity.this, "修改完成");
                    // Result code 2 is set only after a successful save; the back button finishes
                    // without setting a result.
                    ZxlcEdtMxActivity.this.setResult(2);
                    finish();
                } else {
                    new ToastHelper(ZxlcEdtMxActivity.this, save);
                }
            }
        });
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.start(ZxlcEdtMxActivity.this, ZxlcaboutysActivity.class, null);
            }
        });
    }

    /**
     * Checks the fields in the order sjf, zxf, zcf, rzf, jdf, qtf, treating an empty field as 0.
     * The first amount that is too large returns its message before anything is saved, and a
     * non-numeric entry throws NumberFormatException, which is caught below as a format error,
     * also before saving. Example: the entries "1200", "" and "abc" set sjf to 1200 and zxf to 0,
     * then fail on the third field.
     */
    public String saveEditYS() {
        String isok = "";

        try {
            if (!TextUtils.isEmpty(sjfTextView.getText())) {
                double sj = Double.parseDouble(sjfTextView.getText()
                        .toString());
                if (sj > MAX_YS) {
                    return "设计费输入金额过大";
                }
                sjf = sj;
            } else {
                sjf = 0;
            }

            if (!TextUtils.isEmpty(zxfTextView.getText())) {
                double zxgong = Double.parseDouble(zxfTextView.getText()
                        .toString());

                if (zxgong > MAX_YS) {
                    return "装修费输入金额过大";
                }
                zxf = zxgong;
            } else {
                zxf = 0;
            }

            if (!TextUtils.isEmpty(zcfTextView.getText())) {
                double zc = Double.parseDouble(zcfTextView.getText()
                        .toString());

                if (zc > MAX_YS) {
                    return "主材费输入金额过大";
                }
                zcf = zc;
            } else {
                zcf = 0;
            }

            if (!TextUtils.isEmpty(rzfTextView.getText())) {
                double rz = Double.parseDouble(rzfTextView.getText()
                        .toString());

                if (rz > MAX_YS) {
                    return "软装费输入金额过大";
                }

                rzf = rz;

            } else {

                rzf = 0;
            }

            if (!TextUtils.isEmpty(jdfTextView.getText())) {
                double jd = Double.parseDouble(jdfTextView.getText()
                        .toString());

                if (jd > MAX_YS) {
                    return "家电费输入金额过大";
                }
                jdf = jd;
            } else {
                jdf = 0;
            }

            if (!TextUtils.isEmpty(qtfTextView.getText())) {
                double qt = Double.parseDouble(qtfTextView.getText()
                        .toString());

                if (qt > MAX_YS) {
                    return "其他费输入金额过大";
                }
                qtf = qt;
            } else {
                qtf = 0;
            }
            YuSuan yu = new YuSuan();
            // Each amount is stored as text made from its double, so 1200 is saved as "1200.0".
            yu.setDesign(String.valueOf(sjf));
            yu.setZhuangxiu(String.valueOf(zxf));
            yu.setZhucai(String.valueOf(zcf));
            yu.setRuanzhuang(String.valueOf(rzf));
            yu.setJiadian(String.valueOf(jdf));
            yu.setOther(String.valueOf(qtf));
            Log.e("yusuan", yu.toString());
            BillRecordStore.saveRecord(7, yu, this, null);

        } catch (NumberFormatException e) {
            isok = "数据格式不对";
        }
        return isok;
    }

    /**
     * Reads budget record 7 as a map of Float amounts keyed by category. Each value is unboxed
     * into its double field and shown in its EditText in Float's text form; for example, 1200
     * shows as "1200.0".
     */
    public void getyusuan() {
        Map<String, Float> map = (Map<String, Float>) BillRecordStore
                .loadRecords(7, this, null, null);

        sjf = map.get("sheji");
        zxf = map.get("zhuangxiugongsi");
        zcf = map.get("zhucai");
        rzf = map.get("ruanzhuang");
        jdf = map.get("jiadian");
        qtf = map.get("qita");

        sjfTextView.setText(map.get("sheji") + "");
        zxfTextView.setText(map.get("zhuangxiugongsi") + "");
        zcfTextView.setText(map.get("zhucai") + "");
        rzfTextView.setText(map.get("ruanzhuang") + "");
        jdfTextView.setText(map.get("jiadian") + "");
        qtfTextView.setText(map.get("qita") + "");

        // The total is computed only here, when the screen loads, so it does not change as the
        // fields are edited.
        double result = sjf + zxf + zcf + rzf + jdf + qtf;

        totalys.setText(result + "");

    }


}
