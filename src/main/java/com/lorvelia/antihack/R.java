package com.lorvelia.antihack;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f070019;
        public static final int msg_warn = 0x7f070120;
    }
}
