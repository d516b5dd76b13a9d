package com.valsaro.android.hbhybrid;

public final class R {
    public static final class attr {
        public static final int freezesAnimation=0x7f01010c;
        public static final int gifSource=0x7f01010a;
        public static final int isOpaque=0x7f01010b;
        public static final int layoutManager=0x7f010165;
        public static final int ptrAdapterViewBackground=0x7f01015f;
        public static final int ptrAnimationStyle=0x7f01015b;
        public static final int ptrDrawable=0x7f010155;
        public static final int ptrDrawableBottom=0x7f010161;
        public static final int ptrDrawableEnd=0x7f010157;
        public static final int ptrDrawableStart=0x7f010156;
        public static final int ptrDrawableTop=0x7f010160;
        public static final int ptrFootCompleteShow=0x7f010162;
        public static final int ptrHeaderBackground=0x7f010151;
        public static final int ptrHeaderSubTextColor=0x7f010153;
        public static final int ptrHeaderTextAppearance=0x7f010159;
        public static final int ptrHeaderTextColor=0x7f010152;
        public static final int ptrListViewExtrasEnabled=0x7f01015d;
        public static final int ptrMode=0x7f010154;
        public static final int ptrOverScroll=0x7f010158;
        public static final int ptrRefreshableViewBackground=0x7f010150;
        public static final int ptrRotateDrawableWhilePulling=0x7f01015e;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01015c;
        public static final int ptrSubHeaderTextAppearance=0x7f01015a;
        public static final int reverseLayout=0x7f010167;
        public static final int spanCount=0x7f010166;
        public static final int stackFromEnd=0x7f010168;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding=0x7f090072;
        public static final int header_footer_top_bottom_padding=0x7f090073;
        public static final int indicator_corner_radius=0x7f090077;
        public static final int indicator_internal_padding=0x7f090078;
        public static final int indicator_right_padding=0x7f090079;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f09007a;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f09007b;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f09007c;
    }
    public static final class drawable {
        public static final int ic_refresh_down=0x7f020146;
    }
    public static final class id {
        public static final int both=0x7f0d005b;
        public static final int disabled=0x7f0d005c;
        public static final int fl_inner=0x7f0d010d;
        public static final int flip=0x7f0d0062;
        public static final int gridview=0x7f0d0009;
        public static final int item_touch_helper_previous_elevation=0x7f0d000d;
        public static final int manualOnly=0x7f0d005d;
        public static final int pullDownFromTop=0x7f0d005e;
        public static final int pullFromEnd=0x7f0d005f;
        public static final int pullFromStart=0x7f0d0060;
        public static final int pullUpFromBottom=0x7f0d0061;
        public static final int pull_to_refresh_image=0x7f0d010e;
        public static final int pull_to_refresh_progress=0x7f0d010f;
        public static final int recyclerview=0x7f0d0017;
        public static final int rotate=0x7f0d0063;
        public static final int scrollview=0x7f0d001a;
        public static final int tv_load_complete=0x7f0d0187;
        public static final int webview=0x7f0d0026;
    }
    public static final class layout {
        public static final int load_completed_view=0x7f04006c;
        public static final int loading_view=0x7f04006d;
        public static final int manual_loading_view=0x7f04006e;
        public static final int pull_to_refresh_header_horizontal=0x7f040082;
        public static final int pull_to_refresh_header_vertical=0x7f040083;
    }
    public static final class string {
        public static final int app_name=0x7f070031;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f07007f;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070080;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070081;
        public static final int pull_to_refresh_pull_label=0x7f070082;
        public static final int pull_to_refresh_refreshing_label=0x7f070083;
        public static final int pull_to_refresh_release_label=0x7f070084;
    }
    public static final class styleable {
        public static final int[] GifTextureView={
            0x7f01010a, 0x7f01010b
        };
        public static final int GifTextureView_gifSource=0;
        public static final int GifTextureView_isOpaque=1;
        public static final int[] GifView={
            0x7f01010c
        };
        public static final int GifView_freezesAnimation=0;
        public static final int[] PullToRefresh={
            0x7f010150, 0x7f010151, 0x7f010152, 0x7f010153,
            0x7f010154, 0x7f010155, 0x7f010156, 0x7f010157,
            0x7f010158, 0x7f010159, 0x7f01015a, 0x7f01015b,
            0x7f01015c, 0x7f01015d, 0x7f01015e, 0x7f01015f,
            0x7f010160, 0x7f010161, 0x7f010162
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=15;
        public static final int PullToRefresh_ptrAnimationStyle=11;
        public static final int PullToRefresh_ptrDrawable=5;
        public static final int PullToRefresh_ptrDrawableBottom=17;
        public static final int PullToRefresh_ptrDrawableEnd=7;
        public static final int PullToRefresh_ptrDrawableStart=6;
        public static final int PullToRefresh_ptrDrawableTop=16;
        public static final int PullToRefresh_ptrFootCompleteShow=18;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=9;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=13;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=8;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=14;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=12;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=10;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
        public static final int RecyclerView_android_orientation=0;
        public static final int[] RecyclerView={
            0x010100c4, 0x7f010165, 0x7f010166, 0x7f010167,
            0x7f010168
        };
        public static final int RecyclerView_layoutManager=1;
    };
}
