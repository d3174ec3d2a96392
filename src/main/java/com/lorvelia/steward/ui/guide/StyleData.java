package com.lorvelia.steward.ui.guide;

import com.lorvelia.assistant.activity.R;

/**
 * The pictures of the first-run choices and the filter value each stands for: the decoration
 * stages (kind 2) and the house types (kind 3), in the order of the filter config.
 */
public class StyleData {

    public static final int KIND_PHASE = 2;
    public static final int KIND_HOUSE = 3;

    public static final int[] phaseImages = {R.drawable.guide_phase_1, R.drawable.guide_phase_2,
            R.drawable.guide_phase_3, R.drawable.guide_phase_4, R.drawable.guide_phase_5,
            R.drawable.guide_phase_6, R.drawable.guide_phase_7, R.drawable.guide_phase_8};
    private static final String[] phaseValues = {"开工准备", "拆改", "水电", "泥木", "油漆", "安装", "软装", "入住"};

    public static final int[] houseImages = {R.drawable.guide_house_1, R.drawable.guide_house_2,
            R.drawable.guide_house_3, R.drawable.guide_house_4, R.drawable.guide_house_5,
            R.drawable.guide_house_6};
    private static final String[] houseValues = {"一居", "二居", "三居", "四居及以上", "复式", "别墅"};

    public final String value;

    private StyleData(String value) {
        this.value = value;
    }

    /**
     * The choice a picture stands for, or null for a picture of no choice of that kind.
     */
    public static StyleData findByImage(int kind, int image) {
        int[] images = kind == KIND_PHASE ? phaseImages : kind == KIND_HOUSE ? houseImages : new int[0];
        String[] values = kind == KIND_PHASE ? phaseValues : houseValues;
        for (int i = 0; i < images.length; i++) {
            if (images[i] == image) {
                return new StyleData(values[i]);
            }
        }
        return null;
    }
}
