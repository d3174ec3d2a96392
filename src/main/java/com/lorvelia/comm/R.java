package com.lorvelia.comm;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070019;
    }
    public static final class id {
        public static final int img_request_tag=0x7f0e000c;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0201cc;
    }
}
