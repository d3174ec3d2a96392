/*
 * Guesses an image format from the first bytes of a buffer and maps it to a MIME type; anything it
 * does not recognise becomes a generic binary type.
 */
package com.lorvelia.steward.util;

public abstract class ImageFormat {

    public static String detectImageType(byte[] data) {
        String type = null;

        // check null or too short
        if (data == null || data.length < 10) {
            return null;
        }

        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            type = "GIF";
        } else if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            type = "PNG";
        } else if ((data[0] == (byte) 0xFF && data[1] == (byte) 0xD8)
                || (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F')) {
            type = "JPG";
        } else if (data[0] == 'B' && data[1] == 'M') {
            type = "BMP";
        }

        return type;
    }

    public static String getImageMimeType(byte[] data) {

        String type = detectImageType(data);
        if ("JPG".equals(type)) {
            return "image/jpeg";
        } else if ("GIF".equals(type)) {
            return "image/gif";
        } else if ("PNG".equals(type)) {
            return "image/png";
        } else if ("BMP".equals(type)) {
            return "image/bmp";
        }

        return "application/octet-stream";
    }
}
