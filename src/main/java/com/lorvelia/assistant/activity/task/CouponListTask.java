/*
 * Sends a GET to the coupon action with six query fields and parses the reply's "data" into a List
 * of Coupon. That list reaches the handler as the SUCCESS message's obj.
 */
package com.lorvelia.assistant.activity.task;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.Coupon;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page of coupons of a city, filtered by coupon type, district and product category: a
 * List of Coupon.
 */
public class CouponListTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=getcoupon";

    public CouponListTask(Handler handler, String couponType, String regionId, String cityName, int categoryId,
                          int subCategoryId, int page) {
        super(handler, URL, false);
        params.put("type", couponType);
        params.put("region", regionId);
        params.put("city", cityName);
        // Ints go out as decimal text, so page 2 is sent as "2". A null string filter is sent
        // empty by RequestTask.
        params.put("category", String.valueOf(categoryId));
        params.put("subcategory", String.valueOf(subCategoryId));
        params.put("p", String.valueOf(page));
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, new TypeToken<List<Coupon>>() {
        }.getType());
    }
}
