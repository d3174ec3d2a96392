/*
 * Reads and writes whole text files for the click log in UTF-8. Each call opens its own stream,
 * uses it and closes it. Neither method throws: errors are printed, then writeFile returns without
 * writing and readFile returns null.
 */
package com.lorvelia.clickstream.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file text access for the click log files, in UTF-8.
 */
public class LogFileUtils {

    /**
     * Replaces the file's content with text.
     */
    public static void writeFile(String text, String path) {
        FileOutputStream out = null;
        try {
            // Passing false truncates the file first, so the old content is replaced, not appended
            // to.
            out = new FileOutputStream(new File(path), false);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null when the file could not be opened, and then there is nothing to
            // close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file's content, or null when it cannot be read.
     */
    public static String readFile(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bytes are read in 1024-byte chunks and decoded only once at the end, so a
            // multi-byte UTF-8 character that spans two chunks still decodes correctly.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
