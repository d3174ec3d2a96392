package com.lorvelia.app;

import android.content.Context;

import com.lorvelia.bean.Area;
import com.lorvelia.bean.District;
import com.lorvelia.bean.PicGroup;
import com.lorvelia.bean.UserInfo;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.util.AreaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The state the old screens share, which their version kept in its Application. The app has one
 * Application, TApplication: this class is no Application of its own but a holder whose
 * getInstance() serves the running app, reading its files and preferences through TApplication's
 * context. (An Application subclass could not carry getUserId() and getUser() as the old screens
 * call them: Context has methods of those names.)
 * <p>
 * The option lists (cities, house types, styles, filters) come from the app's configuration,
 * to8toconfig.txt, which AreaLoader reads on first use. The login state lives in the static fields
 * and in loginInfo, "userId&token", which the "to8to_login" preference keeps across starts.
 */
public class To8toApplication {

    private static final String LOGIN_PREFS = "to8to_login";
    private static final String DEFAULT_CITY = "深圳";

    /**
     * How many owners the bidding service has helped, shown on the bidding form.
     */
    public static final String HELPED_COUNT = "120000";

    public static String uid = "";
    public static String loginName = "";
    public static String loginToken = "";
    public static String cookie = "";
    public static String headUrl;
    public static String avatarUrl;
    public static String city = DEFAULT_CITY;
    /**
     * The category picked on the question screens.
     */
    public static String selectedName = "";
    public static boolean shareToQzone;
    public static boolean shareToSina;
    public static UserInfo userInfo;

    /**
     * The picture filters: spaces, styles, layouts and house shapes.
     */
    public static ArrayList<Area> spaceFilters = new ArrayList<Area>();
    public static ArrayList<Area> styleFilters = new ArrayList<Area>();
    public static ArrayList<Area> layoutFilters = new ArrayList<Area>();
    public static ArrayList<Area> shapeFilters = new ArrayList<Area>();

    public List<Area> cityList = new ArrayList<Area>();
    public List<Area> areas = new ArrayList<Area>();
    public List<Area> styleList = new ArrayList<Area>();
    public List<Area> towns = new ArrayList<Area>();
    public List<District> districts = new ArrayList<District>();
    public List<Area> ysOptions = new ArrayList<Area>();
    public List<Area> zcOptions = new ArrayList<Area>();
    /**
     * The pictures the gallery list shows, which the big-picture pager pages through.
     */
    public List<PicGroup> picGroups = new ArrayList<PicGroup>();
    public String currentCity = DEFAULT_CITY;

    private String locationCity = "";
    private String loginInfo;
    private boolean configLoaded;

    private static To8toApplication instance;

    static {
        // The screens read the option lists above directly: they are filled as the class loads.
        if (TApplication.getAppContext() != null) {
            getInstance().loadConfig();
        }
    }

    /**
     * The state of the running app.
     */
    public static synchronized To8toApplication getInstance() {
        if (instance == null) {
            instance = new To8toApplication();
        }
        return instance;
    }

    public static UserInfo getUser() {
        return userInfo;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The signed-in account's id, "" when signed out.
     */
    public String getUserId() {
        return loginPart(0);
    }

    /**
     * The signed-in account's token, "" when signed out.
     */
    public String getUserToken() {
        return loginPart(1);
    }

    public String getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = TApplication.getAppContext().getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).getString(LOGIN_PREFS, "");
        }
        return loginInfo;
    }

    /**
     * Sets the login for this run; the caller stores it in the preference when it should last.
     */
    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    private String loginPart(int index) {
        String[] parts = getLoginInfo().split("&");
        return parts.length > index ? parts[index] : "";
    }

    /**
     * The city located for this device, which the city picker offers first.
     */
    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * Makes the located city the one the screens search in.
     */
    public void setCity(String city) {
        To8toApplication.city = city;
        currentCity = city;
        locationCity = city;
    }

    public String getCityName() {
        return currentCity;
    }

    /**
     * The configured id of the current city, "" when the city is not configured.
     */
    public String getCid() {
        for (Area area : getCities()) {
            if (area.name.equals(currentCity)) {
                return String.valueOf(area.id);
            }
        }
        return "";
    }

    public List<Area> getCities() {
        loadConfig();
        return cityList;
    }

    public List<Area> getAreas() {
        loadConfig();
        return areas;
    }

    public List<Area> getTowns() {
        loadConfig();
        return towns;
    }

    public List<District> getDistricts() {
        loadConfig();
        return districts;
    }

    public List<Area> getYsOptions() {
        loadConfig();
        return ysOptions;
    }

    public List<Area> getZcOptions() {
        loadConfig();
        return zcOptions;
    }

    private void loadConfig() {
        if (!configLoaded) {
            configLoaded = true;
            new AreaLoader().loadConfig(TApplication.getAppContext());
        }
    }
}
