/*
 * Runs application start-up in a fixed order. The Volley request queue is installed first, and the
 * session store is initialized before its uid is read for RemoteApiHolder. Map, asset-config,
 * background service creation, user-agent, network-header, style-config and module set-up follow.
 */
package com.lorvelia.steward.util;

import android.app.Application;
import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.clickstream.remote.RemoteApiHolder;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.module.ModuleInitializer;
import com.lorvelia.steward.module.ModuleRegistry;
import com.lorvelia.steward.ui.bill.BillDataParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AppInitializer {

    public void init(Application app) {
        ApiClient.setRequestQueue(Volley.newRequestQueue(app.getApplicationContext()));
        AppServices.getInstance().getSessionStore(app).init();
        RemoteApiHolder.bind(app, AppServices.getInstance().getSessionStore(app).getUid());
        initCore(app);
        AssetConfigLoader.getInstance().loadConfig(app);
        // Creates the image service and session store on a separate thread, so init returns
        // without waiting for them.
        initCoreAsync(app);
        fixUserAgent();
        initNetwork(app);
        loadConfig(app);
        initModules(app);
    }

    private void initModules(Application app) {
        ModuleInitializer initializer = new ModuleInitializer();
        ModuleRegistry.create(initializer).init(app);
    }

    private void fixUserAgent() {
        String userAgent = System.getProperty("http.agent", "");
        // Adds a marker inside the closing parenthesis, e.g. "(Linux; U; Android 9)" becomes
        // "(Linux; U; Android 9; TO8TOAPP)". Agents without a trailing ")" are left unchanged.
        if (userAgent != null && userAgent.endsWith(")")) {
            System.setProperty("http.agent", userAgent.substring(0, userAgent.length() - 1) + "; TO8TOAPP)");
        }
    }

    public void initNetwork(Application application) {
        // These headers go into ApiClient's shared header map, which is filled after the request
        // queue exists.
        ApiClient.getHeaders().put("appversion", AppUtils.getAppVersionName());
        ApiClient.getHeaders().put("systemversion", "" + AppUtils.getSdkVersion());
        ApiClient.getHeaders().put("imei", AppUtils.getImei(application.getApplicationContext()));
        ApiClient.application = application;
    }

    private void initCore(Application application) {
        AppServices.getInstance().getMapService(application).prepare(application);
        AppServices.getInstance().getMapService(application).init(application);
    }

    private void initCoreAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalServices.getInstance().getImageService(context);
                LocalServices.getInstance().getSessionStore(context);
            }
        }).start();
    }

    public void loadConfig(Context context) {
        InputStream inputStream = null;
        try {
            // Prefers a copy in the app's private files. A missing file is ignored here so that
            // the bundled asset of the same name is used instead.
            inputStream = context.openFileInput("to8toconfig.txt");
        } catch (FileNotFoundException e) {

        }
        if (inputStream == null) {
            try {
                inputStream = context.getResources().getAssets().open("to8toconfig.txt");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The text read from whichever stream opened is handed to BillDataParser as style
            // definitions.
            String ret = new AppUtils().readStreamToString(inputStream);
            new BillDataParser().parseStyles(ret);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
