package com.example.skin3;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f050002;
        public static final int colorPrimary=0x7f050000;
        public static final int colorPrimaryDark=0x7f050001;
        public static final int colour=0x7f050003;
        public static final int colour1=0x7f050004;
        public static final int dancolour=0x7f050005;
        public static final int dancolour1=0x7f050006;
        public static final int colour_huan=0x7f050007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int detail=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ji=0x7f020002;
        public static final int me=0x7f020003;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0001;
        public static final int container=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int fragment_main=0x7f040001;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class mipmap {
        public static final int bianji=0x7f030000;
        public static final int book_bg=0x7f030001;
        public static final int daohanglan_shouye=0x7f030002;
        public static final int detail=0x7f030003;
        public static final int detail_1=0x7f030004;
        public static final int ji=0x7f030005;
        public static final int me=0x7f030006;
        public static final int me1=0x7f030007;
        public static final int tab_bar=0x7f030008;
        public static final int tubiao=0x7f030009;
        public static final int xinjian=0x7f03000a;
        public static final int zhangbu=0x7f03000b;
        public static final int zhangbu_1=0x7f03000c;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
