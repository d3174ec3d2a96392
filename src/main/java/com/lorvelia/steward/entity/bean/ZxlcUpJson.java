/*
 * Builds the upload body: a uid plus a list of YusuanwithPay categories, mapped by Gson. A field
 * initializer runs before every constructor body and loads the budget map from
 * BillRecordStore.loadRecords, passing 7 and the application context. jisuan then brings each
 * category in line with that map. For each category it recomputes every bill through
 * PayItem.jisuan, sums the usable amounts into totalused, takes totalplan from getys by category
 * code, and sets totalleft to plan minus used.
 */
package com.lorvelia.steward.entity.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.ui.bill.BillRecordStore;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZxlcUpJson {
    /**
     * {"uid":"6","data":[{"id":"1","totalplan":7000,"totalused":22200,
     * "totalleft":-5200,"bills":[{"id":"1","title":"测量费","price":"500","buynum":"20","totalprice":10000,"buy_date":1428940800,"demo":""},{"id":"2","title":" 建筑设计费","price":"250","buynum":"1","totalprice":250,"buy_date":1428940800,"demo":""},
     * {"id":"3","title":"设计说明费","price":"500","buynum":"2","totalprice":1000,"buy_date":1428940801,"demo":""},
     * {"id":"4","title":"方案设计费","price":"0","buynum":"","totalprice":0,"buy_date":1428940802,"demo":""},{"id":"5","title":"效果图","price":"2","buynum":"20","totalprice":2000,"buy_date":1428940803,"demo":""},
     * {"id":"6","title":"施工图","price":"50","buynum":"40","totalprice":2000,"buy_date":1428940804,"demo":""},{"id":"7","title":"室内其他","price":"1","buynum":"7700","totalprice":7700,"buy_date":1428940805,"demo":""}]}]}
     */
    Map<String, Float> maps = (Map) BillRecordStore.loadRecords(7, TApplication.getAppContext(), (String) null, (String) null);

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Expose
    @SerializedName("uid")
    private String uid;
    public ZxlcUpJson(List<YusuanwithPay> data) {
        this.data = data;
    }
    private Context context;
    public ZxlcUpJson(List<YusuanwithPay> data, String uid, Context context) {
        this.data = data;
        this.context = context;
        this.uid = uid;
    }

    public ZxlcUpJson(List<YusuanwithPay> data, String uid) {
        this.data = data;
        this.uid = uid;
    }

    public List<YusuanwithPay> getData() {
        return data;
    }

    public void setData(List<YusuanwithPay> data) {
        this.data = data;
    }

    @Expose
    @SerializedName("data")
    List<YusuanwithPay> data;

    /**
     * The map loaded at construction. setMaps can replace it before jisuan if the budgets should
     * come from elsewhere.
     */
    public Map<String, Float> getMaps() {
        return maps;
    }

    public void setMaps(Map<String, Float> maps) {
        this.maps = maps;
    }

    public void jisuan() {
        // data must not be null here, or the iterator call throws.
        Iterator<YusuanwithPay> iterator = data.iterator();
        while (iterator.hasNext()) {
            YusuanwithPay yusuanwithPay = iterator.next();
            // The sum restarts for every category, so totals from one category never carry into
            // the next.
            float sum = 0;
            if (yusuanwithPay.bills != null) {
                for (PayItem p : yusuanwithPay.bills) {
                    // A bill with an empty or non-numeric buynum or price adds nothing to the sum.
                    try {
                        // Only NumberFormatException is caught. A null buynum or price throws
                        // NullPointerException, which stops the whole loop.
                        p.jisuan();//重算金额防止有问题
                        // Take the sample bills above. Recomputed, they give 10000, 250, 1000, 40
                        // (not the sample's 2000), 2000 and 7700. The empty buynum is skipped, so
                        // the sum is 20990.
                        sum += Float.parseFloat(p.getTotalprice());
                    } catch (NumberFormatException e) {
                        // no usable amount for this bill
                    }
                }
            }
            yusuanwithPay.setTotalused(sum);
            yusuanwithPay.setTotalplan(getys(maps, yusuanwithPay.type));
            // With a plan of 7000, the sample gives 7000 - 20990 = -13990.
            yusuanwithPay.setTotalleft(yusuanwithPay.getTotalplan() - yusuanwithPay.getTotalused());
        }
    }

    /**
     * A code maps to a budget key only when both are present. A missing key unboxes null and
     * throws, and a null type throws at equals.
     */
    public float getys(Map<String, Float> maps, String type) {
        if (type.equals("1")) {
            return maps.get("sheji").floatValue();
        } else if (type.equals("2")) {
            return maps.get("zhuangxiugongsi").floatValue();
        } else if (type.equals("3")) {
            return maps.get("zhucai").floatValue();
        } else if (type.equals("4")) {
            return maps.get("ruanzhuang").floatValue();
        } else if (type.equals("5")) {
            return maps.get("jiadian").floatValue();
        } else if (type.equals("6")) {
            return maps.get("qita").floatValue();
        }
        return 0;
    }
}
