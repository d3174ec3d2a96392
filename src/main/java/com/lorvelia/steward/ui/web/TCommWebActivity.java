package com.lorvelia.steward.ui.web;

import android.content.Context;
import android.content.Intent;

/**
 * The app's generic web page: the service forms (quote, free design ...), banner, pop-up and
 * splash-ad links, pushed links and the knowledge pages the bridge opens. A push starts it with
 * the same "url" and "title" extras. An empty title shows the page's own.
 */
public class TCommWebActivity extends TWebActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, TCommWebActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }
}
