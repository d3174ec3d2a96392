package com.lorvelia.util;

import android.content.res.Resources;
import android.os.Environment;

/**
 * The addresses and shared values of the old screens: the service URLs they request, the app's
 * folders on the external storage and the screen size. Joined to the API's URL holder.
 */
public class ApiUrls implements com.lorvelia.api.base.ApiUrls {

    private static final String HELPER = "http://www.app.example/mobileapp/zxhelper.php?action=";
    private static final String ASK = "http://www.app.example/mobileapp/ask.php?action=";

    public static final String LOGIN_URL = HELPER + "login";
    public static final String QQ_VERIFY_URL = HELPER + "qqlogin";
    public static final String UPLOAD_URL = HELPER + "uploadgongdi";
    public static final String BUDGET_SYNC_URL = HELPER + "setyushuan";
    public static final String ZHAO_BIAO_URL = HELPER + "setyuyue";
    public static final String PICTURE_LIST = "http://www.app.example/mobileapp/xiaoguotu.php?action=list";
    public static final String QUOTE_PAGE_URL = "http://m.app.example/baojia/";
    public static final String MORE_APP_URL = "http://m.app.example/app/";
    /**
     * The list the search screen requests for a type it has no own list for: questions.
     */
    public static final String DEFAULT_URL = ASK + "search";

    public static final String WD_INDEX_URL = ASK + "list";
    public static final String ASK_QUESTION_URL = ASK + "ask";
    public static final String RELATED_QUESTION_URL = ASK + "related";
    public static final String QUESTION_DETAIL_URL = ASK + "detail";
    public static final String OTHER_QUESTIONS_URL = ASK + "other";
    public static final String RATE_ANSWER_URL = ASK + "rate";
    public static final String SUBMIT_ANSWER_URL = ASK + "answer";
    public static final String SUBMIT_SUPPLEMENT_URL = ASK + "supplement";
    public static final String SUBMIT_COMMENT_URL = ASK + "comment";
    public static final String ANSWER_COMMENT_URL = ASK + "comments";
    public static final String USER_QUESTION_URL = ASK + "userquestions";
    public static final String USER_WD_COUNT_URL = ASK + "usercount";

    public static final String QQ_APP_ID = com.lorvelia.sns.Constants.qqAppId;
    /**
     * The channel the app was published on, sent with the sign-up forms.
     */
    public static final String FROM_CHANNEL = "to8toapp";
    public static final String fromCode = FROM_CHANNEL;

    /**
     * The app's folder, where saved pictures go, and its cache beneath it.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/to8to";
    public static final String cacheDir = rootDir + "/cache";

    /**
     * The screen size in pixels; the splash screen sets them again from its display.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static final int SCREEN_WIDTH = screenWidth;
}
