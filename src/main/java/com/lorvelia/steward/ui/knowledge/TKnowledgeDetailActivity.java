/*
 * Shows a knowledge page in the collectable web view using its own layout. It exposes a JavaScript
 * object named Android whose more() call opens the stage list in TKnowledgeActivity. start passes
 * the collect type, object, URL and title as intent extras, and back handling walks the web
 * history before leaving.
 */
package com.lorvelia.steward.ui.knowledge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;

import java.io.Serializable;

public class TKnowledgeDetailActivity extends TWebCollectDetailActivity {


    public static void start(Context context, int collect_type, Serializable object, String res, String url) {
        Intent intent = new Intent();
        intent.setClass(context,TKnowledgeDetailActivity.class);
        intent.putExtra("COLLECT_TYPE",collect_type);
        intent.putExtra("OBJECT", object);
        intent.putExtra("url", url);
        intent.putExtra("title", res);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        Log.i("osmd","getLayoutResId");
        return R.layout.activity_web_articledetail;
    }

    @Override
    public void initData() {
        super.initData();
        // Registered under the name Android, so page script reaches the bridge as Android.more().
        webView.addJavascriptInterface(new JsBridge(), "Android");
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history; only when there is none does the activity finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class JsBridge {
        @JavascriptInterface
        public void more() {
            // Uses the no-argument starter, so any stage already stored in
            // TKnowledgeActivity.progressId still applies.
            TKnowledgeActivity.startActivity(context);
        }
    }
}
