package com.pelvonia.compass;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int compass1=0x7f020000;
        public static final int compass2=0x7f020001;
        public static final int down=0x7f020002;
        public static final int humidityicon=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int icon0=0x7f020005;
        public static final int icon1=0x7f020006;
        public static final int icon10=0x7f020007;
        public static final int icon11=0x7f020008;
        public static final int icon12=0x7f020009;
        public static final int icon13=0x7f02000a;
        public static final int icon14=0x7f02000b;
        public static final int icon15=0x7f02000c;
        public static final int icon16=0x7f02000d;
        public static final int icon17=0x7f02000e;
        public static final int icon18=0x7f02000f;
        public static final int icon19=0x7f020010;
        public static final int icon2=0x7f020011;
        public static final int icon20=0x7f020012;
        public static final int icon21=0x7f020013;
        public static final int icon22=0x7f020014;
        public static final int icon23=0x7f020015;
        public static final int icon24=0x7f020016;
        public static final int icon25=0x7f020017;
        public static final int icon26=0x7f020018;
        public static final int icon27=0x7f020019;
        public static final int icon28=0x7f02001a;
        public static final int icon29=0x7f02001b;
        public static final int icon3=0x7f02001c;
        public static final int icon30=0x7f02001d;
        public static final int icon31=0x7f02001e;
        public static final int icon32=0x7f02001f;
        public static final int icon33=0x7f020020;
        public static final int icon34=0x7f020021;
        public static final int icon35=0x7f020022;
        public static final int icon36=0x7f020023;
        public static final int icon37=0x7f020024;
        public static final int icon38=0x7f020025;
        public static final int icon39=0x7f020026;
        public static final int icon4=0x7f020027;
        public static final int icon40=0x7f020028;
        public static final int icon41=0x7f020029;
        public static final int icon42=0x7f02002a;
        public static final int icon43=0x7f02002b;
        public static final int icon44=0x7f02002c;
        public static final int icon45=0x7f02002d;
        public static final int icon46=0x7f02002e;
        public static final int icon47=0x7f02002f;
        public static final int icon5=0x7f020030;
        public static final int icon6=0x7f020031;
        public static final int icon7=0x7f020032;
        public static final int icon8=0x7f020033;
        public static final int icon9=0x7f020034;
        public static final int locationlogo=0x7f020035;
        public static final int na=0x7f020036;
        public static final int pointer1=0x7f020037;
        public static final int pressureicon=0x7f020038;
        public static final int scroll_down=0x7f020039;
        public static final int scroll_up=0x7f02003a;
        public static final int sunriseicon=0x7f02003b;
        public static final int sunseticon=0x7f02003c;
        public static final int toggle_off_f=0x7f02003d;
        public static final int toggle_on_c=0x7f02003e;
        public static final int toggle_selector=0x7f02003f;
        public static final int up=0x7f020040;
        public static final int visibilityicon=0x7f020041;
        public static final int wallpaper1=0x7f020042;
        public static final int windicon=0x7f020043;
        public static final int yahoologo=0x7f020044;
    }
    public static final class id {
        public static final int action_check_update=0x7f080019;
        public static final int action_check_upgrade=0x7f08001a;
        public static final int action_location=0x7f080016;
        public static final int action_refresh=0x7f080017;
        public static final int action_settings=0x7f080018;
        public static final int conditionTextView=0x7f08000a;
        public static final int content_frame=0x7f080000;
        public static final int currLocation=0x7f080008;
        public static final int heading=0x7f080005;
        public static final int imageViewCompass=0x7f080003;
        public static final int layout1=0x7f080006;
        public static final int layout2=0x7f080001;
        public static final int locationLogo=0x7f080007;
        public static final int pointerCompass=0x7f080004;
        public static final int relativeLayout1=0x7f080002;
        public static final int tableLayout1=0x7f08000d;
        public static final int tableRow1=0x7f08000e;
        public static final int tableRow2=0x7f080010;
        public static final int tempTextView=0x7f08000b;
        public static final int textView1=0x7f08000f;
        public static final int textView2=0x7f080011;
        public static final int textView3=0x7f080012;
        public static final int textView4=0x7f080014;
        public static final int toggleButton=0x7f080013;
        public static final int txt=0x7f080015;
        public static final int weatherIcon=0x7f080009;
        public static final int yahooIcon=0x7f08000c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main_fragment=0x7f030001;
        public static final int settings=0x7f030002;
        public static final int text_fragment=0x7f030003;
        public static final int toggle_selector=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
