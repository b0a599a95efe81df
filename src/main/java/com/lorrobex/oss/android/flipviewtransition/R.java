package com.lorrobex.oss.android.flipviewtransition;

public final class R {
    public static final class drawable {
        public static final int grid=0x7f02001c;
        public static final int icon=0x7f02001e;
        public static final int larrypage=0x7f02001f;
        public static final int larrypage_bio=0x7f020020;
    }
    public static final class id {
        public static final int imageView1=0x7f06001a;
        public static final int imageView2=0x7f06001b;
        public static final int viewFlipper=0x7f060019;
    }
    public static final class layout {
        public static final int main=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
