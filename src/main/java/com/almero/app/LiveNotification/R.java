package com.almero.app.LiveNotification;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int Clock_font=0x7f050002;
        public static final int Date_font=0x7f050003;
    }
    public static final class drawable {
        public static final int auto_wake_up_gradient_bg=0x7f020000;
        public static final int auto_wake_up_gradient_bg_2=0x7f020001;
        public static final int auto_wake_up_gradient_bg_3=0x7f020002;
        public static final int auto_wake_up_gradient_bg_4=0x7f020003;
        public static final int auto_wake_up_gradient_bg_5=0x7f020004;
        public static final int general_appicon=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int layer9_clock=0x7f020007;
        public static final int particle_a1_01b=0x7f020008;
        public static final int particle_a1_01g=0x7f020009;
        public static final int particle_a1_01o=0x7f02000a;
        public static final int particle_a1_01p=0x7f02000b;
        public static final int particle_a1_01r=0x7f02000c;
        public static final int particle_a1_02b=0x7f02000d;
        public static final int particle_a1_02g=0x7f02000e;
        public static final int particle_a1_02o=0x7f02000f;
        public static final int particle_a1_02p=0x7f020010;
        public static final int particle_a1_02r=0x7f020011;
        public static final int particle_a1_03b=0x7f020012;
        public static final int particle_a1_03g=0x7f020013;
        public static final int particle_a1_03o=0x7f020014;
        public static final int particle_a1_03p=0x7f020015;
        public static final int particle_a1_03r=0x7f020016;
        public static final int particle_a1_04b=0x7f020017;
        public static final int particle_a1_04g=0x7f020018;
        public static final int particle_a1_04o=0x7f020019;
        public static final int particle_a1_04p=0x7f02001a;
        public static final int particle_a1_04r=0x7f02001b;
        public static final int particle_a1_05b=0x7f02001c;
        public static final int particle_a1_05g=0x7f02001d;
        public static final int particle_a1_05o=0x7f02001e;
        public static final int particle_a1_05p=0x7f02001f;
        public static final int particle_a1_05r=0x7f020020;
        public static final int particle_a1_06b=0x7f020021;
        public static final int particle_a1_06g=0x7f020022;
        public static final int particle_a1_06o=0x7f020023;
        public static final int particle_a1_06p=0x7f020024;
        public static final int particle_a1_06r=0x7f020025;
        public static final int particle_a2_01b=0x7f020026;
        public static final int particle_a2_01g=0x7f020027;
        public static final int particle_a2_01o=0x7f020028;
        public static final int particle_a2_01p=0x7f020029;
        public static final int particle_a2_01r=0x7f02002a;
        public static final int particle_a2_02b=0x7f02002b;
        public static final int particle_a2_02g=0x7f02002c;
        public static final int particle_a2_02o=0x7f02002d;
        public static final int particle_a2_02p=0x7f02002e;
        public static final int particle_a2_02r=0x7f02002f;
        public static final int particle_a2_03b=0x7f020030;
        public static final int particle_a2_03g=0x7f020031;
        public static final int particle_a2_03o=0x7f020032;
        public static final int particle_a2_03p=0x7f020033;
        public static final int particle_a2_03r=0x7f020034;
        public static final int particle_a2_04b=0x7f020035;
        public static final int particle_a2_04g=0x7f020036;
        public static final int particle_a2_04o=0x7f020037;
        public static final int particle_a2_04p=0x7f020038;
        public static final int particle_a2_04r=0x7f020039;
        public static final int particle_a2_05b=0x7f02003a;
        public static final int particle_a2_05g=0x7f02003b;
        public static final int particle_a2_05o=0x7f02003c;
        public static final int particle_a2_05p=0x7f02003d;
        public static final int particle_a2_05r=0x7f02003e;
        public static final int particle_a2_06b=0x7f02003f;
        public static final int particle_a2_06g=0x7f020040;
        public static final int particle_a2_06o=0x7f020041;
        public static final int particle_a2_06p=0x7f020042;
        public static final int particle_a2_06r=0x7f020043;
        public static final int particle_a2_07b=0x7f020044;
        public static final int particle_a2_07g=0x7f020045;
        public static final int particle_a2_07o=0x7f020046;
        public static final int particle_a2_07p=0x7f020047;
        public static final int particle_a2_07r=0x7f020048;
        public static final int particle_c_01gb=0x7f020049;
        public static final int particle_c_01o=0x7f02004a;
        public static final int particle_c_01p=0x7f02004b;
        public static final int particle_c_01r=0x7f02004c;
        public static final int particle_c_02=0x7f02004d;
        public static final int particle_c_02gb=0x7f02004e;
        public static final int particle_c_02o=0x7f02004f;
        public static final int particle_c_02p=0x7f020050;
        public static final int particle_c_02r=0x7f020051;
        public static final int particle_c_03=0x7f020052;
        public static final int particle_c_03gb=0x7f020053;
        public static final int particle_c_03o=0x7f020054;
        public static final int particle_c_03p=0x7f020055;
        public static final int particle_c_03r=0x7f020056;
        public static final int particle_c_04=0x7f020057;
        public static final int particle_c_04gb=0x7f020058;
        public static final int particle_c_04o=0x7f020059;
        public static final int particle_c_04p=0x7f02005a;
        public static final int particle_c_04r=0x7f02005b;
        public static final int particle_c_05=0x7f02005c;
        public static final int particle_c_05gb=0x7f02005d;
        public static final int particle_c_05o=0x7f02005e;
        public static final int particle_c_05p=0x7f02005f;
        public static final int particle_c_05r=0x7f020060;
        public static final int particle_c_06=0x7f020061;
        public static final int particle_c_06gb=0x7f020062;
        public static final int particle_c_06o=0x7f020063;
        public static final int particle_c_06p=0x7f020064;
        public static final int particle_c_06r=0x7f020065;
    }
    public static final class id {
        public static final int motion=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main_flip=0x7f030000;
        public static final int activity_main_full=0x7f030001;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
