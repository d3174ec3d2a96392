/*
 * Holds one emoji: its Unicode code point, the drawable name and resource id matched to it, and
 * its text form. Setting the code recomputes the text, so a later setText replaces it. A freshly
 * built Emoji has resource id 0.
 */
package com.lorvelia.emoji.model;


public class Emoji {
    private int code;
    private String fileName;
    private int resId;
    private String text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
        text = codePointToString(code);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Code points up to U+FFFF fit in one char; above that, e.g. 0x1F604, Character.toChars gives
     * a surrogate pair of two chars.
     */
    private final String codePointToString(int codePoint){
        int charCount = Character.charCount(codePoint);
        if (charCount == 1)
            return String.valueOf((char) codePoint);
        else
            return new String(Character.toChars(codePoint));
    }

    @Override
    public String toString() {
        return "EmjBean{" +
                "enCode=" + code +
                ", fileName='" + fileName + '\'' +
                ", resId=" + resId +
                '}';
    }
}
