package com.example.baijialeguanli;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034854;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165323;
        public static int ic_launcher_foreground = 2131165324;

        private drawable() {
        }
    }

    public static final class id {
        public static int b_1 = 2131230807;
        public static int b_shuaxin = 2131230808;
        public static int btn_daohang_tixian1 = 2131230820;
        public static int btn_daohang_tixian2 = 2131230821;
        public static int btn_daohang_tixian3 = 2131230822;
        public static int btn_daohang_tixian4 = 2131230823;
        public static int btn_dier_queren = 2131230824;
        public static int btn_dier_querenaa = 2131230825;
        public static int btn_diyi_queren = 2131230826;
        public static int btn_fanhui_shouye = 2131230827;
        public static int btn_jiance_tixian = 2131230828;
        public static int btn_linshijia = 2131230829;
        public static int btn_queren_tixian = 2131230830;
        public static int btn_shuaxin_tixianjilu = 2131230831;
        public static int btn_tixian_fuzhi = 2131230832;
        public static int btn_tixian_shuaxin = 2131230833;
        public static int btn_zengjiayue = 2131230834;
        public static int et_dier = 2131230915;
        public static int et_dieraa = 2131230916;
        public static int et_dieraa22 = 2131230917;
        public static int et_diyi = 2131230918;
        public static int et_tixian_shuliang = 2131230919;
        public static int et_tixian_yonghuming = 2131230920;
        public static int et_zengjiayue_shuliang = 2131230921;
        public static int et_zengjiayue_zhanghao = 2131230922;
        public static int ll_dibu_anniu = 2131230983;
        public static int ll_dibu_daohang = 2131230984;
        public static int ll_guanli = 2131230985;
        public static int ll_tixian_anniu = 2131230986;
        public static int ll_tixian_qianbaodizhi = 2131230987;
        public static int ll_tixian_queren = 2131230988;
        public static int ll_tixian_shuru = 2131230989;
        public static int ll_tixianjilu = 2131230990;
        public static int main = 2131230992;
        public static int sv_guanli = 2131231179;
        public static int sv_tixianjilu = 2131231180;
        public static int tixianjilu = 2131231215;
        public static int tixianjilu1 = 2131231216;
        public static int tv_tixian_qianbaodizhi = 2131231229;
        public static int tv_tixian_queren = 2131231230;
        public static int tv_zengjiayue = 2131231231;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_main2 = 2131427357;
        public static int activity_main3 = 2131427358;
        public static int activity_main4 = 2131427359;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Baijialeguanli = 2131755097;
        public static int Theme_Baijialeguanli = 2131755554;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
