package com.lorvelia.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese names in pinyin, for the city list's search.
 */
public class PinyinUtil {

    /**
     * The name spelt in pinyin without tones, each character by its first reading: first the
     * whole spelling, then its initials ("shenzhen", "sz"). Other characters are kept as they are.
     */
    public static String[] toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            String spelling = readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
            full.append(spelling);
            initials.append(spelling.charAt(0));
        }
        return new String[]{full.toString(), initials.toString()};
    }
}
