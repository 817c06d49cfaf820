package com.veltelix.ghostbuster3d;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
        public static final int cameraBearing = 2130771971;
        public static final int cameraTargetLat = 2130771972;
        public static final int cameraTargetLng = 2130771973;
        public static final int cameraTilt = 2130771974;
        public static final int cameraZoom = 2130771975;
        public static final int mapType = 2130771970;
        public static final int uiCompass = 2130771976;
        public static final int uiRotateGestures = 2130771977;
        public static final int uiScrollGestures = 2130771978;
        public static final int uiTiltGestures = 2130771979;
        public static final int uiZoomControls = 2130771980;
        public static final int uiZoomGestures = 2130771981;
        public static final int useViewLifecycle = 2130771982;
        public static final int zOrderOnTop = 2130771983;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034121;
        public static final int common_signin_btn_dark_text_default = 2131034112;
        public static final int common_signin_btn_dark_text_disabled = 2131034114;
        public static final int common_signin_btn_dark_text_focused = 2131034115;
        public static final int common_signin_btn_dark_text_pressed = 2131034113;
        public static final int common_signin_btn_default_background = 2131034120;
        public static final int common_signin_btn_light_text_default = 2131034116;
        public static final int common_signin_btn_light_text_disabled = 2131034118;
        public static final int common_signin_btn_light_text_focused = 2131034119;
        public static final int common_signin_btn_light_text_pressed = 2131034117;
        public static final int common_signin_btn_text_dark = 2131034122;
        public static final int common_signin_btn_text_light = 2131034123;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class drawable {
        public static final int about = 2130837504;
        public static final int blue = 2130837505;
        public static final int common_signin_btn_icon_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_dark = 2130837507;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837508;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837509;
        public static final int common_signin_btn_icon_disabled_light = 2130837510;
        public static final int common_signin_btn_icon_focus_dark = 2130837511;
        public static final int common_signin_btn_icon_focus_light = 2130837512;
        public static final int common_signin_btn_icon_light = 2130837513;
        public static final int common_signin_btn_icon_normal_dark = 2130837514;
        public static final int common_signin_btn_icon_normal_light = 2130837515;
        public static final int common_signin_btn_icon_pressed_dark = 2130837516;
        public static final int common_signin_btn_icon_pressed_light = 2130837517;
        public static final int common_signin_btn_text_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_dark = 2130837519;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837520;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837521;
        public static final int common_signin_btn_text_disabled_light = 2130837522;
        public static final int common_signin_btn_text_focus_dark = 2130837523;
        public static final int common_signin_btn_text_focus_light = 2130837524;
        public static final int common_signin_btn_text_light = 2130837525;
        public static final int common_signin_btn_text_normal_dark = 2130837526;
        public static final int common_signin_btn_text_normal_light = 2130837527;
        public static final int common_signin_btn_text_pressed_dark = 2130837528;
        public static final int common_signin_btn_text_pressed_light = 2130837529;
        public static final int continu = 2130837530;
        public static final int crosshair = 2130837531;
        public static final int crosshair2 = 2130837532;
        public static final int down = 2130837533;
        public static final int endstage = 2130837534;
        public static final int exit = 2130837535;
        public static final int extra = 2130837536;
        public static final int fail = 2130837537;
        public static final int house1 = 2130837538;
        public static final int house2 = 2130837539;
        public static final int house3 = 2130837540;
        public static final int housestart1 = 2130837541;
        public static final int housestart10 = 2130837542;
        public static final int housestart11 = 2130837543;
        public static final int housestart12 = 2130837544;
        public static final int housestart13 = 2130837545;
        public static final int housestart14 = 2130837546;
        public static final int housestart2 = 2130837547;
        public static final int housestart3 = 2130837548;
        public static final int housestart4 = 2130837549;
        public static final int housestart5 = 2130837550;
        public static final int housestart6 = 2130837551;
        public static final int housestart7 = 2130837552;
        public static final int housestart8 = 2130837553;
        public static final int housestart9 = 2130837554;
        public static final int ic_launcher = 2130837555;
        public static final int ic_plusone_medium_off_client = 2130837556;
        public static final int ic_plusone_small_off_client = 2130837557;
        public static final int ic_plusone_standard_off_client = 2130837558;
        public static final int ic_plusone_tall_off_client = 2130837559;
        public static final int instruct = 2130837560;
        public static final int left = 2130837561;
        public static final int lightgreen = 2130837562;
        public static final int loading = 2130837563;
        public static final int man = 2130837564;
        public static final int newgame = 2130837565;
        public static final int non = 2130837566;
        public static final int non2 = 2130837567;
        public static final int normal1 = 2130837568;
        public static final int normal11 = 2130837569;
        public static final int normal2 = 2130837570;
        public static final int normal22 = 2130837571;
        public static final int normal3 = 2130837572;
        public static final int normal33 = 2130837573;
        public static final int paused = 2130837574;
        public static final int points = 2130837575;
        public static final int pop = 2130837576;
        public static final int red = 2130837577;
        public static final int right = 2130837578;
        public static final int settings = 2130837579;
        public static final int star = 2130837580;
        public static final int startupx = 2130837581;
        public static final int startupy = 2130837582;
        public static final int thanks = 2130837583;
        public static final int touchtostart = 2130837584;
        public static final int up = 2130837585;
        public static final int x0 = 2130837586;
        public static final int x1 = 2130837587;
        public static final int x2 = 2130837588;
        public static final int x3 = 2130837589;
        public static final int x4 = 2130837590;
        public static final int x5 = 2130837591;
        public static final int x6 = 2130837592;
        public static final int x7 = 2130837593;
        public static final int x8 = 2130837594;
        public static final int x9 = 2130837595;
        public static final int xx = 2130837596;
        public static final int yellow = 2130837597;
    }

    public static final class id {
        public static final int about = 2131099738;
        public static final int aboutLayout = 2131099726;
        public static final int action_settings = 2131099740;
        public static final int address = 2131099713;
        public static final int asklayout = 2131099701;
        public static final int cancel = 2131099719;
        public static final int cancel2 = 2131099708;
        public static final int continu = 2131099735;
        public static final int countdown = 2131099691;
        public static final int country = 2131099715;
        public static final int crosshaired = 2131099656;
        public static final int down = 2131099668;
        public static final int email = 2131099711;
        public static final int endmain = 2131099699;
        public static final int exitLayout = 2131099698;
        public static final int exxit = 2131099739;
        public static final int gameLayout = 2131099653;
        public static final int gameStart = 2131099692;
        public static final int gameStart2 = 2131099693;
        public static final int health1 = 2131099658;
        public static final int health2 = 2131099659;
        public static final int health3 = 2131099660;
        public static final int health4 = 2131099661;
        public static final int healthpanel = 2131099657;
        public static final int hybrid = 2131099652;
        public static final int ibutton2 = 2131099729;
        public static final int ibuttonn = 2131099727;
        public static final int instructions = 2131099736;
        public static final int instructionsLayout = 2131099728;
        public static final int left = 2131099665;
        public static final int login = 2131099707;
        public static final int logon = 2131099704;
        public static final int mainInterface = 2131099730;
        public static final int mainLayout = 2131099695;
        public static final int maintext = 2131099697;
        public static final int maintext2 = 2131099700;
        public static final int map = 2131099670;
        public static final int myhealthpanel = 2131099678;
        public static final int name = 2131099710;
        public static final int newgame = 2131099734;
        public static final int no = 2131099703;
        public static final int none = 2131099648;
        public static final int normal = 2131099649;
        public static final int password = 2131099717;
        public static final int paused = 2131099671;
        public static final int phonenumber = 2131099712;
        public static final int phonetype = 2131099716;
        public static final int points = 2131099677;
        public static final int promo = 2131099732;
        public static final int red = 2131099655;
        public static final int regemail = 2131099705;
        public static final int register = 2131099709;
        public static final int registre = 2131099718;
        public static final int regpassword = 2131099706;
        public static final int right = 2131099667;
        public static final int rotleft = 2131099662;
        public static final int rotright = 2131099664;
        public static final int satellite = 2131099650;
        public static final int sbutton1 = 2131099725;
        public static final int scene1Holder = 2131099654;
        public static final int scord = 2131099666;
        public static final int seekBar1 = 2131099722;
        public static final int seekBar2 = 2131099724;
        public static final int settings = 2131099737;
        public static final int settingsLayout = 2131099720;
        public static final int startmenu = 2131099733;
        public static final int startup = 2131099731;
        public static final int startupmain = 2131099696;
        public static final int state = 2131099714;
        public static final int stextView1 = 2131099721;
        public static final int stextView2 = 2131099723;
        public static final int stopall = 2131099669;
        public static final int terrain = 2131099651;
        public static final int tester = 2131099694;
        public static final int up = 2131099663;
        public static final int x31 = 2131099672;
        public static final int x32 = 2131099673;
        public static final int x33 = 2131099674;
        public static final int x34 = 2131099675;
        public static final int x35 = 2131099676;
        public static final int xhealth1 = 2131099679;
        public static final int xhealth10 = 2131099688;
        public static final int xhealth11 = 2131099689;
        public static final int xhealth12 = 2131099690;
        public static final int xhealth2 = 2131099680;
        public static final int xhealth3 = 2131099681;
        public static final int xhealth4 = 2131099682;
        public static final int xhealth5 = 2131099683;
        public static final int xhealth6 = 2131099684;
        public static final int xhealth7 = 2131099685;
        public static final int xhealth8 = 2131099686;
        public static final int xhealth9 = 2131099687;
        public static final int yes = 2131099702;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int start = 2130903040;
    }

    public static final class menu {
        public static final int ghost_buster = 2131427328;
    }

    public static final class raw {
        public static final int ghost1 = 2130968576;
        public static final int ghost2 = 2130968577;
        public static final int ghost3 = 2130968578;
        public static final int ghostshot = 2130968579;
        public static final int ghosty1 = 2130968580;
        public static final int ghosty2 = 2130968581;
        public static final int ghosty3 = 2130968582;
        public static final int ghosty4 = 2130968583;
        public static final int ghosty5 = 2130968584;
        public static final int ghosty6 = 2130968585;
        public static final int ghosty7 = 2130968586;
        public static final int house1 = 2130968587;
        public static final int house2 = 2130968588;
        public static final int house3 = 2130968589;
        public static final int house4 = 2130968590;
        public static final int house5 = 2130968591;
        public static final int house6 = 2130968592;
        public static final int house7 = 2130968593;
        public static final int man = 2130968594;
    }

    public static final class string {
        public static final int action_settings = 2131165211;
        public static final int app_name = 2131165210;
        public static final int auth_client_needs_enabling_title = 2131165205;
        public static final int auth_client_needs_installation_title = 2131165206;
        public static final int auth_client_needs_update_title = 2131165207;
        public static final int auth_client_play_services_err_notification_msg = 2131165208;
        public static final int auth_client_requested_by_msg = 2131165209;
        public static final int auth_client_using_bad_version_title = 2131165204;
        public static final int common_google_play_services_enable_button = 2131165190;
        public static final int common_google_play_services_enable_text = 2131165189;
        public static final int common_google_play_services_enable_title = 2131165188;
        public static final int common_google_play_services_install_button = 2131165187;
        public static final int common_google_play_services_install_text_phone = 2131165185;
        public static final int common_google_play_services_install_text_tablet = 2131165186;
        public static final int common_google_play_services_install_title = 2131165184;
        public static final int common_google_play_services_invalid_account_text = 2131165196;
        public static final int common_google_play_services_invalid_account_title = 2131165195;
        public static final int common_google_play_services_network_error_text = 2131165194;
        public static final int common_google_play_services_network_error_title = 2131165193;
        public static final int common_google_play_services_unknown_issue = 2131165197;
        public static final int common_google_play_services_unsupported_date_text = 2131165200;
        public static final int common_google_play_services_unsupported_text = 2131165199;
        public static final int common_google_play_services_unsupported_title = 2131165198;
        public static final int common_google_play_services_update_button = 2131165201;
        public static final int common_google_play_services_update_text = 2131165192;
        public static final int common_google_play_services_update_title = 2131165191;
        public static final int common_signin_button_text = 2131165202;
        public static final int common_signin_button_text_long = 2131165203;
        public static final int hello_world = 2131165212;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adUnitId};
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
    }
}
