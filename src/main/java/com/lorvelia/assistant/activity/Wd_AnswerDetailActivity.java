/*
 * Shows one answer read wholly from the launching intent's extras "title", "content" and
 * "user_time"; nothing is loaded here.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * One answer of the related questions: the question ("title"), the answer ("content") and who
 * answered when ("user_time").
 */
public class Wd_AnswerDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_answerdetail);
        ((TextView) findViewById(R.id.title_tv)).setText("回答详情");
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        // The question and answer pass through Html.fromHtml after a coloured 问/答 prefix, so
        // markup in the extras renders. A missing extra shows as "null".
        findViewById(R.id.btn_left).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.wd_title)).setText(Html.fromHtml("<font color=#18ab02>问：</font>"
                + getIntent().getStringExtra("title")));
        ((TextView) findViewById(R.id.content)).setText(Html.fromHtml("<font color=#0e7092>答：</font>"
                + getIntent().getStringExtra("content")));
        ((TextView) findViewById(R.id.wd_user_time)).setText(getIntent().getStringExtra("user_time"));
    }
}
