package com.lorvelia.emoji;

public final class R {
    public static final class attr {
        public static final int emoji_edit_size = 2130772212;
        public static final int emoji_txt_size = 2130772213;
    }
    public static final class color {
        public static final int emoji_mode_select = 2131558451;
        public static final int main_line_color = 2131558483;
        public static final int white = 2131558551;
    }
    public static final class drawable {
        public static final int common_item_n = 2130838550;
        public static final int common_item_p = 2130838551;
        public static final int common_item_selector = 2130837743;
        public static final int doc_normal = 2130837777;
        public static final int doc_select = 2130837778;
        public static final int emoji_1f349 = 2130837781;
        public static final int emoji_1f352 = 2130837782;
        public static final int emoji_1f353 = 2130837783;
        public static final int emoji_1f354 = 2130837784;
        public static final int emoji_1f357 = 2130837785;
        public static final int emoji_1f36d = 2130837786;
        public static final int emoji_1f383 = 2130837787;
        public static final int emoji_1f384 = 2130837788;
        public static final int emoji_1f389 = 2130837789;
        public static final int emoji_1f38e = 2130837790;
        public static final int emoji_1f3be = 2130837791;
        public static final int emoji_1f3c0 = 2130837792;
        public static final int emoji_1f40a = 2130837793;
        public static final int emoji_1f40b = 2130837794;
        public static final int emoji_1f40c = 2130837795;
        public static final int emoji_1f41d = 2130837796;
        public static final int emoji_1f41e = 2130837797;
        public static final int emoji_1f41f = 2130837798;
        public static final int emoji_1f422 = 2130837799;
        public static final int emoji_1f435 = 2130837800;
        public static final int emoji_1f437 = 2130837801;
        public static final int emoji_1f440 = 2130837802;
        public static final int emoji_1f444 = 2130837803;
        public static final int emoji_1f44a = 2130837804;
        public static final int emoji_1f44b = 2130837805;
        public static final int emoji_1f44c = 2130837806;
        public static final int emoji_1f44d = 2130837807;
        public static final int emoji_1f44e = 2130837808;
        public static final int emoji_1f44f = 2130837809;
        public static final int emoji_1f466 = 2130837810;
        public static final int emoji_1f467 = 2130837811;
        public static final int emoji_1f469 = 2130837812;
        public static final int emoji_1f470 = 2130837813;
        public static final int emoji_1f471 = 2130837814;
        public static final int emoji_1f474 = 2130837815;
        public static final int emoji_1f475 = 2130837816;
        public static final int emoji_1f47f = 2130837817;
        public static final int emoji_1f48a = 2130837818;
        public static final int emoji_1f48d = 2130837819;
        public static final int emoji_1f494 = 2130837820;
        public static final int emoji_1f496 = 2130837821;
        public static final int emoji_1f497 = 2130837822;
        public static final int emoji_1f498 = 2130837823;
        public static final int emoji_1f499 = 2130837824;
        public static final int emoji_1f49b = 2130837825;
        public static final int emoji_1f49c = 2130837826;
        public static final int emoji_1f49e = 2130837827;
        public static final int emoji_1f4a2 = 2130837828;
        public static final int emoji_1f4a3 = 2130837829;
        public static final int emoji_1f4a9 = 2130837830;
        public static final int emoji_1f4aa = 2130837831;
        public static final int emoji_1f600 = 2130837832;
        public static final int emoji_1f601 = 2130837833;
        public static final int emoji_1f602 = 2130837834;
        public static final int emoji_1f604 = 2130837835;
        public static final int emoji_1f607 = 2130837836;
        public static final int emoji_1f609 = 2130837837;
        public static final int emoji_1f60a = 2130837838;
        public static final int emoji_1f60b = 2130837839;
        public static final int emoji_1f60d = 2130837840;
        public static final int emoji_1f60e = 2130837841;
        public static final int emoji_1f613 = 2130837842;
        public static final int emoji_1f61a = 2130837843;
        public static final int emoji_1f61c = 2130837844;
        public static final int emoji_1f61e = 2130837845;
        public static final int emoji_1f621 = 2130837846;
        public static final int emoji_1f62a = 2130837847;
        public static final int emoji_1f62b = 2130837848;
        public static final int emoji_1f62d = 2130837849;
        public static final int emoji_1f631 = 2130837850;
        public static final int emoji_1f634 = 2130837851;
        public static final int emoji_1f637 = 2130837852;
        public static final int emoji_1f645 = 2130837853;
        public static final int emoji_1f647 = 2130837854;
        public static final int emoji_1f64f = 2130837855;
        public static final int emoji_1f6b9 = 2130837856;
        public static final int emoji_1f6ba = 2130837857;
        public static final int emoji_1f6bb = 2130837858;
        public static final int emoji_2708 = 2130837859;
        public static final int emoji_270c = 2130837860;
        public static final int emoji_2764 = 2130837861;
        public static final int emoji_back_n = 2130837862;
        public static final int emoji_back_p = 2130837863;
        public static final int emoji_mode_n = 2130837865;
        public static final int emoji_mode_s = 2130837866;
        public static final int ic_launcher = 2130837964;
        public static final int recent = 2130838428;
    }
    public static final class id {
        public static final int emojIcon = 2131624715;
        public static final int emojRecentIcon = 2131624717;
        public static final int emojiDoc = 2131624721;
        public static final int emojiGridView = 2131624716;
        public static final int emojiMode = 2131624719;
        public static final int emojiViewPager = 2131624722;
        public static final int normalMode = 2131624724;
        public static final int recentGridView = 2131624720;
        public static final int recentMode = 2131624723;
        public static final int topLine = 2131624718;
    }
    public static final class layout {
        public static final int emoji_grid_item = 2130903267;
        public static final int emoji_gridview = 2130903268;
        public static final int emoji_recent_item = 2130903269;
        public static final int emoji_relativelayout = 2130903270;
    }
    public static final class string {
        public static final int app_name = 2131165209;
    }
    public static final class styleable {
        public static final int[] emoji_edit = { 2130772212 };
        public static final int emoji_edit_emoji_edit_size = 0;
        public static final int[] emoji_text = { 2130772213 };
        public static final int emoji_text_emoji_txt_size = 0;
    }
}
