/*
 * Holds one view's on-screen rectangle and a picture's width-to-height ratio, along with the
 * screen width and usable height measured once in the constructor. Callers fill the rectangle with
 * setLocations and the ratio with setPicRatio. The getters then derive the centre of the screen,
 * the centre of the view, and the size at which the picture fills the usable screen while keeping
 * its ratio. Until both setters are called, the rectangle reads as zeros and the ratio as 0.
 */
package com.lorvelia.steward.entity;

import android.content.Context;

import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

public class TPicAnimInfo implements Serializable {
    /**
     * 视图在屏幕上的位置和宽高：left, top, width, height
     */
    private int[] locations;

    /**
     * 图片的width/height
     */
    private float picRatio;

    /**
     * 显示屏的宽度和可用高度
     */
    private int sw, sh;

    public TPicAnimInfo(Context mContext) {
        locations = new int[4];
        Map<String, Integer> ss = DensityUtil.getScreenSize(mContext);
        sw = ss.get("w");
        // The status bar height is subtracted so that every later fit uses only the area below the
        // status bar.
        sh = ss.get("h") - AppUtils.getStatusBarHeight(mContext);
    }

    @Override
    public String toString() {
        return "TPicAnimInfo{" +
                "locations=" + Arrays.toString(locations) +
                ", picRatio=" + picRatio +
                ", sw=" + sw +
                ", sh=" + sh +
                '}';
    }

    /**
     * 视图的宽度
     */
    public int getViewWidth() {
        return locations[2];
    }

    /**
     * 视图的高度
     */
    public int getViewHeight() {
        return locations[3];
    }

    /**
     * 视图在屏幕上的Top坐标
     */
    public int getScreenTop() {
        return locations[1];
    }

    /**
     * 视图在屏幕上的Left坐标
     */
    public int getScreenLeft() {
        return locations[0];
    }

    /**
     * 作品原始图的width/height
     */
    public float getPicRatio() {
        return picRatio;
    }

    public void setPicRatio(int w, int h) {
        // Multiplying by 1.0f forces float division. With h of 0, the ratio becomes Infinity, or
        // NaN when w is also 0.
        this.picRatio = w * 1.0f / h;
    }

    /**
     * The caller's array is stored itself, not copied, so later changes to it show here. Its index
     * order is left, top, width, height.
     */
    public void setLocations(int[] locations) {
        this.locations = locations;
    }

    public int getSwCenter() {
        // Shifting right by one halves the value, rounding down for non-negative sizes, so a width
        // of 1081 gives 540.
        return sw >> 1;
    }

    public int getShCenter() {
        return sh >> 1;
    }

    public int getPwCenter() {
        // Adds half the view width to its left edge. For example, left 100 and width 300 give 250.
        return getScreenLeft() + (getViewWidth() >> 1);
    }

    public int getPhCenter() {
        return getScreenTop() + (getViewHeight() >> 1);
    }

    /**
     * 根据手机屏幕的可用高度和图片宽高比，获取图片的真实宽度
     */
    public int getRealWidth() {
        // Suppose the usable screen is 1080 by 1920 (ratio 0.5625). A ratio of 2.0 is landscape,
        // so the width is 1080. A ratio of 0.5 is not, so the width is 1920 * 0.5 = 960.
        return isLandscape() ? sw : (int) (sh * picRatio);
    }

    /**
     * 根据手机屏幕的可用宽度和图片宽高比，获取图片的真实高度
     */
    public int getRealHeight() {
        // With the same 1080 by 1920 screen, a ratio of 2.0 gives 1080 / 2.0 = 540. A ratio of 0.5
        // gives the full 1920.
        return isLandscape() ? (int) (sw / picRatio) : sh;
    }

    /**
     * 是否是横图
     */
    public boolean isLandscape() {
        // A picture whose ratio exactly equals the screen's own ratio counts as landscape.
        return ((picRatio >= (sw * 1.0f / sh)));
    }
}
