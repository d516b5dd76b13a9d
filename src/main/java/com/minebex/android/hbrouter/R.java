package com.minebex.android.hbrouter;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f070031;
        public static final int no_login = 0x7f07006f;
    }

    public static final class anim {
        public static final int hold = 0x7f050015;
        public static final int push_left_in = 0x7f050018;
        public static final int push_right_in = 0x7f050019;
        public static final int push_top_in = 0x7f05001a;
        public static final int push_top_out = 0x7f05001b;
    }
}
