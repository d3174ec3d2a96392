package com.lorvelia.steward.util;

import android.os.Environment;

/**
 * Addresses of the H5 service forms and the folders the app writes pictures to. Each form address
 * ends in "ptag=", so callers append the page tag and the "#from=app&type=inner" marker.
 */
public class PageUrls {

    /** 装修报价 */
    public static String zxbjUrl = "http://m.service.example/zxbj/?ptag=";
    /** 免费设计 */
    public static String szZbUrl = "http://m.service.example/sjzb/?ptag=";
    /** 装修保 */
    public static String companyZxbUrl = "http://m.service.example/zxb/?ptag=";
    /** 预约户型设计 */
    public static String appointmentUrl = "http://m.service.example/appointment/?ptag=";

    private static final String rootDir = Environment.getExternalStorageDirectory() + "/steward";

    /** Photos taken with the camera and their thumbnails. */
    public static String cameraDir = rootDir + "/camera";
    /** Pictures the user saves from the big-picture screens. */
    public static String collectDir = rootDir + "/collect";
}
