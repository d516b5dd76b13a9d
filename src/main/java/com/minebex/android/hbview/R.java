package com.minebex.android.hbview;

public final class R {
    public static final class styleable {
        public static final int[] HBTopbar = { 0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113, 0x7f010114, 0x7f010115, 0x7f010116, 0x7f010117, 0x7f010118, 0x7f010119, 0x7f01011a, 0x7f01011b, 0x7f01011c, 0x7f01011d };
        public static final int HBTopbar_layout_fill = 1;
        public static final int HBTopbar_layout_gravity = 0;
        public static final int HBTopbar_topbarBackground = 11;
        public static final int HBTopbar_topbarDefaultBackIcon = 16;
        public static final int HBTopbar_topbarIconSize = 14;
        public static final int HBTopbar_topbarPadding = 12;
        public static final int HBTopbar_topbarSize = 13;
        public static final int HBTopbar_topbarWithBackIcon = 15;
        public static final int HBTopbar_topbar_add_divide_line = 10;
        public static final int HBTopbar_topbar_appearance_sub_title = 9;
        public static final int HBTopbar_topbar_appearance_title = 8;
        public static final int HBTopbar_topbar_icon_left = 2;
        public static final int HBTopbar_topbar_icon_middle = 4;
        public static final int HBTopbar_topbar_icon_right = 3;
        public static final int HBTopbar_topbar_text_left_sub_title = 6;
        public static final int HBTopbar_topbar_text_right_sub_title = 7;
        public static final int HBTopbar_topbar_text_title = 5;
    }

    public static final class style {
        public static final int DefaultToparText = 0x7f0a00cf;
        public static final int DefaultTopbar = 0x7f0a00d0;
    }

    public static final class string {
        public static final int app_name = 0x7f070031;
    }

    public static final class layout {
        public static final int topbar_divide_line = 0x7f04008c;
    }

    public static final class id {
        public static final int left = 0x7f0d0043;
        public static final int middle = 0x7f0d0054;
        public static final int right = 0x7f0d0044;
        public static final int v_dividers_line = 0x7f0d01b4;
    }

    public static final class drawable {
        public static final int ic_navibar_backarrow = 0x7f020130;
        public static final int ic_navibar_camera = 0x7f020131;
        public static final int ic_navibar_category = 0x7f020132;
        public static final int ic_navibar_message = 0x7f020133;
        public static final int ic_navibar_more = 0x7f020134;
        public static final int ic_navibar_scanner = 0x7f020135;
        public static final int ic_navibar_search = 0x7f020136;
        public static final int ic_navibar_setting = 0x7f020137;
        public static final int ic_navibar_share = 0x7f020138;
    }

    public static final class attr {
        public static final int layout_fill = 0x7f01010e;
        public static final int layout_gravity = 0x7f01010d;
        public static final int topbarBackground = 0x7f010118;
        public static final int topbarDefaultBackIcon = 0x7f01011d;
        public static final int topbarIconSize = 0x7f01011b;
        public static final int topbarPadding = 0x7f010119;
        public static final int topbarSize = 0x7f01011a;
        public static final int topbarWithBackIcon = 0x7f01011c;
        public static final int topbar_add_divide_line = 0x7f010117;
        public static final int topbar_appearance_sub_title = 0x7f010116;
        public static final int topbar_appearance_title = 0x7f010115;
        public static final int topbar_icon_left = 0x7f01010f;
        public static final int topbar_icon_middle = 0x7f010111;
        public static final int topbar_icon_right = 0x7f010110;
        public static final int topbar_text_left_sub_title = 0x7f010113;
        public static final int topbar_text_right_sub_title = 0x7f010114;
        public static final int topbar_text_title = 0x7f010112;
    }
}
