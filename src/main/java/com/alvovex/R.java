package com.alvovex;

public final class R {

  private R() {
  }

  public static final class anim {

    private anim() {
    }

    public static int button_scale_anim_1 = 2130771992;
    public static int button_scale_anim_2 = 2130771993;
    public static int fade_in = 2130771998;
    public static int fade_out = 2130771999;
    public static int icon_bar_anim = 2130772001;
    public static int scale_anim_1 = 2130772015;
    public static int scale_down_anim = 2130772016;
    public static int scale_fab_anim = 2130772017;
    public static int scale_up_anim = 2130772018;
    public static int slide_in_bottom = 2130772019;
    public static int slide_out_bottom = 2130772020;
    public static int splash = 2130772021;
    public static int wrong_otp = 2130772022;
  }

  public static final class array {

    private array() {
    }

    public static int bloodGroups = 2130903040;
    public static int com_google_android_gms_fonts_certs = 2130903041;
    public static int com_google_android_gms_fonts_certs_dev = 2130903042;
    public static int com_google_android_gms_fonts_certs_prod = 2130903043;
    public static int preloaded_fonts = 2130903044;
  }

  public static final class attr {

    private attr() {
    }

    public static int waveColor = 2130969879;
    public static int waveSpeed = 2130969885;
    public static int waveWidth = 2130969887;
  }

  public static final class color {

    private color() {
    }

    public static int black = 2131099681;
    public static int ic_launcher_background = 2131099757;
    public static int moreopacityWhite = 2131100326;
    public static int opacityGreen = 2131100385;
    public static int opacityRed = 2131100386;
    public static int opacityWhite = 2131100387;
    public static int purple_200 = 2131100413;
    public static int purple_500 = 2131100414;
    public static int purple_700 = 2131100415;
    public static int red = 2131100759;
    public static int redOpacity = 2131100760;
    public static int screenbg = 2131100763;
    public static int teal_200 = 2131100774;
    public static int teal_700 = 2131100775;
    public static int textColorPrimary = 2131100776;
    public static int transparent = 2131100779;
    public static int white = 2131100780;
  }

  public static final class dimen {

    private dimen() {
    }

    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
  }

  public static final class drawable {

    private drawable() {
    }

    public static int _03_solid_wifi_ms_svg = 2131230764;
    public static int aqua_circular = 2131230844;
    public static int battery_percentage_bar = 2131230847;
    public static int bg_auth = 2131230848;
    public static int blood = 2131230849;
    public static int bluetooth_scanning_img = 2131230850;
    public static int bottom_layout_style = 2131230851;
    public static int bottom_nav_background = 2131230852;
    public static int button_bg_3 = 2131230862;
    public static int calender_ic = 2131230863;
    public static int cell_ic = 2131230864;
    public static int conect = 2131230885;
    public static int conncet_removebg_preview_png = 2131230886;
    public static int connect_white = 2131230887;
    public static int contact_ic = 2131230888;
    public static int contact_ic_v2 = 2131230889;
    public static int contact_image_png = 2131230890;
    public static int cover_image = 2131230891;
    public static int demo = 2131230892;
    public static int dummy_image_ic = 2131230898;
    public static int edit_text_bg = 2131230899;
    public static int edit_text_bg_2 = 2131230900;
    public static int edit_text_bg_20rad = 2131230901;
    public static int edit_text_err_bg = 2131230902;
    public static int email_ic = 2131230903;
    public static int emergency_fire_sos = 2131230904;
    public static int emergency_ic = 2131230905;
    public static int five = 2131230906;
    public static int five_selected = 2131230907;
    public static int four = 2131230908;
    public static int four_selected = 2131230909;
    public static int gradient_trigger_bg = 2131230912;
    public static int gradient_white_back = 2131230913;
    public static int hori_scroll_gradient_back = 2131230914;
    public static int ic_baseline_add_24 = 2131230916;
    public static int ic_baseline_arrow_forward_ios_24 = 2131230917;
    public static int ic_baseline_av_timer_24 = 2131230918;
    public static int ic_baseline_battery_4_bar_24 = 2131230919;
    public static int ic_baseline_bluetooth_audio_24 = 2131230920;
    public static int ic_baseline_bluetooth_connected_24 = 2131230921;
    public static int ic_baseline_call_24 = 2131230922;
    public static int ic_baseline_cancel_24 = 2131230923;
    public static int ic_baseline_check_24 = 2131230924;
    public static int ic_baseline_check_circle_24 = 2131230925;
    public static int ic_baseline_circle_24 = 2131230926;
    public static int ic_baseline_connect_without_contact_24 = 2131230927;
    public static int ic_baseline_contacts_24 = 2131230928;
    public static int ic_baseline_credit_card_24 = 2131230929;
    public static int ic_baseline_delete_24 = 2131230930;
    public static int ic_baseline_delete_forever_24 = 2131230931;
    public static int ic_baseline_domain_verification_24 = 2131230932;
    public static int ic_baseline_emergency_share_24 = 2131230933;
    public static int ic_baseline_feed_24 = 2131230934;
    public static int ic_baseline_local_hospital_24 = 2131230935;
    public static int ic_baseline_location_on_24 = 2131230936;
    public static int ic_baseline_logout_24 = 2131230937;
    public static int ic_baseline_map_24 = 2131230938;
    public static int ic_baseline_map_24_black = 2131230939;
    public static int ic_baseline_mark_email_read_24 = 2131230940;
    public static int ic_baseline_notifications_24 = 2131230941;
    public static int ic_baseline_notifications_none_24 = 2131230942;
    public static int ic_baseline_people_24 = 2131230943;
    public static int ic_baseline_person_24 = 2131230944;
    public static int ic_baseline_school_24 = 2131230945;
    public static int ic_baseline_search_24 = 2131230946;
    public static int ic_baseline_space_dashboard_24 = 2131230947;
    public static int ic_baseline_stop_24 = 2131230948;
    public static int ic_baseline_translate_24 = 2131230949;
    public static int ic_baseline_wifi_tethering_24 = 2131230950;
    public static int ic_bd = 2131230951;
    public static int ic_contact = 2131230954;
    public static int ic_ellipse_1 = 2131230955;
    public static int ic_firesos = 2131230956;
    public static int ic_launcher_background = 2131230958;
    public static int ic_launcher_foreground = 2131230959;
    public static int ic_login_bg = 2131230960;
    public static int ic_logo_2 = 2131230961;
    public static int ic_logo_auth = 2131230962;
    public static int ic_marker_alvovex = 2131230966;
    public static int ic_outline_dark_mode_24 = 2131230971;
    public static int ic_own_marker = 2131230972;
    public static int ic_raw_bg = 2131230973;
    public static int ic_trans = 2131230975;
    public static int icon_bar = 2131230976;
    public static int icon_main = 2131230977;
    public static int img = 2131230979;
    public static int img_1 = 2131230980;
    public static int img_2 = 2131230981;
    public static int img_3 = 2131230982;
    public static int lalatina = 2131230983;
    public static int language_ic = 2131230984;
    public static int leaves_doodle_texture = 2131230985;
    public static int leaves_texture = 2131230986;
    public static int leaves_texture_cropped = 2131230987;
    public static int location_ic = 2131230988;
    public static int low_res_aqua = 2131230989;
    public static int low_res_aqua_2 = 2131230990;
    public static int megumin = 2131231012;
    public static int one = 2131231063;
    public static int one_selected = 2131231064;
    public static int alvovex_round_logo = 2131231065;
    public static int alvovex_trig = 2131231066;
    public static int alvovex_trig_pic = 2131231067;
    public static int alvovex_triv_v2 = 2131231068;
    public static int phone_input_bg = 2131231069;
    public static int profile_bg = 2131231073;
    public static int protection_ic = 2131231074;
    public static int purple_oval = 2131231075;
    public static int radial_teel_200 = 2131231081;
    public static int red_circle = 2131231082;
    public static int rem = 2131231083;
    public static int right_arrow = 2131231084;
    public static int ripple_effect = 2131231085;
    public static int ripple_round_red = 2131231086;
    public static int round = 2131231087;
    public static int search_ic_gradient = 2131231089;
    public static int shinobou = 2131231090;
    public static int six = 2131231091;
    public static int six_selected = 2131231092;
    public static int splash_screen = 2131231093;
    public static int three = 2131231095;
    public static int three_selected = 2131231096;
    public static int tile = 2131231097;
    public static int tiles_logo = 2131231098;
    public static int transbig = 2131231101;
    public static int trigger_ic = 2131231102;
    public static int trigger_image = 2131231103;
    public static int trigger_menu_ic = 2131231104;
    public static int two = 2131231105;
    public static int two_selected = 2131231106;
    public static int vectorongona_logo = 2131231107;
    public static int zero_two = 2131231108;
  }

  public static final class font {

    private font() {
    }

    public static int acme = 2131296256;
    public static int alata = 2131296257;
    public static int poppins = 2131296258;
    public static int poppins_medium = 2131296259;
    public static int poppins_semibold = 2131296260;
  }

  public static final class id {

    private id() {
    }

    public static int add_contact_button = 2131361864;
    public static int add_contact_button_main = 2131361865;
    public static int added_contact_name = 2131361866;
    public static int age = 2131361869;
    public static int age_err_text = 2131361870;
    public static int age_signup = 2131361871;
    public static int all_contact_recycler = 2131361876;
    public static int avatar_five = 2131361890;
    public static int avatar_four = 2131361891;
    public static int avatar_one = 2131361892;
    public static int avatar_six = 2131361893;
    public static int avatar_three = 2131361894;
    public static int avatar_two = 2131361895;
    public static int ble_conncected_layout = 2131361906;
    public static int blood = 2131361908;
    public static int blood_err_text = 2131361909;
    public static int blood_group_signup = 2131361910;
    public static int bottom_navigation = 2131361913;
    public static int button_add_contact = 2131361926;
    public static int button_ble_connected = 2131361927;
    public static int button_connect = 2131361928;
    public static int button_connect_bluetooth = 2131361929;
    public static int button_help = 2131361930;
    public static int call_for_help = 2131361933;
    public static int cardView = 2131361936;
    public static int cards_container = 2131361939;
    public static int cell = 2131361941;
    public static int circularProgressBar_1 = 2131361954;
    public static int circular_progress_bar = 2131361955;
    public static int confirm_pass_err_text = 2131361965;
    public static int confirm_pass_signup = 2131361966;
    public static int connect_button = 2131361967;
    public static int connected_text = 2131361968;
    public static int constraintLayout = 2131361970;
    public static int constraintLayout3 = 2131361971;
    public static int contact = 2131361972;
    public static int contact_image_grid = 2131361973;
    public static int contact_name = 2131361974;
    public static int contact_name_grid = 2131361975;
    public static int contact_name_main = 2131361976;
    public static int contact_name_uwu = 2131361977;
    public static int contact_number = 2131361978;
    public static int contact_number_main = 2131361979;
    public static int contact_number_uwu = 2131361980;
    public static int contact_recycler = 2131361981;
    public static int continueAvatar = 2131361986;
    public static int dashboard = 2131361997;
    public static int delete_contact_button = 2131362003;
    public static int device_address_text = 2131362011;
    public static int device_icon = 2131362012;
    public static int device_mac_address = 2131362013;
    public static int device_name = 2131362014;
    public static int device_name_text = 2131362015;
    public static int email = 2131362040;
    public static int email_err_text = 2131362041;
    public static int email_login = 2131362042;
    public static int email_signup = 2131362043;
    public static int emergency_contact_dashboard = 2131362045;
    public static int emergency_contact_grid = 2131362046;
    public static int emergency_contacts_recycler_view = 2131362047;
    public static int emergency_image = 2131362048;
    public static int fab_done = 2131362057;
    public static int forgot_password = 2131362073;
    public static int fragment_container_view = 2131362074;
    public static int full_name_err_text = 2131362077;
    public static int fullname_signup = 2131362078;
    public static int gridLayout = 2131362086;
    public static int hori_contact_name = 2131362096;
    public static int hori_contact_number = 2131362097;
    public static int hori_glow_image = 2131362098;
    public static int hori_recycler_contact = 2131362099;
    public static int icon_bar_svg = 2131362103;
    public static int imageView = 2131362110;
    public static int imageView10 = 2131362111;
    public static int imageView11 = 2131362112;
    public static int imageView2 = 2131362113;
    public static int imageView3 = 2131362114;
    public static int imageView4 = 2131362115;
    public static int imageView5 = 2131362116;
    public static int imageView6 = 2131362117;
    public static int imageView7 = 2131362118;
    public static int imageView8 = 2131362119;
    public static int language_switch = 2131362135;
    public static int linearLayout = 2131362146;
    public static int linearLayout2 = 2131362147;
    public static int linearLayout_connect = 2131362148;
    public static int linear_layout_1 = 2131362149;
    public static int location_card = 2131362152;
    public static int login_auth = 2131362153;
    public static int login_button = 2131362154;
    public static int login_text = 2131362155;
    public static int lottieAnimationView = 2131362156;
    public static int map = 2131362159;
    public static int materialCardView = 2131362164;
    public static int navigation_item1 = 2131362232;
    public static int navigation_item2 = 2131362233;
    public static int navigation_item3 = 2131362234;
    public static int navigation_item4 = 2131362235;
    public static int navigation_item5 = 2131362236;
    public static int nickname_err_text = 2131362240;
    public static int nickname_signup = 2131362241;
    public static int no_emergency_contact_dialog = 2131362244;
    public static int alvovex_ble_card = 2131362254;
    public static int otp_container = 2131362255;
    public static int pass_err_text = 2131362265;
    public static int password_login = 2131362266;
    public static int password_signup = 2131362267;
    public static int percentageView = 2131362273;
    public static int phone_err_text = 2131362274;
    public static int phone_number_otp_send = 2131362275;
    public static int phone_signup = 2131362276;
    public static int profile = 2131362300;
    public static int progress_bar = 2131362301;
    public static int recycler_trigger = 2131362308;
    public static int roundedImageViewRounded = 2131362318;
    public static int search_contact = 2131362336;
    public static int search_data = 2131362337;
    public static int selected_avatar = 2131362360;
    public static int send_otp_btn = 2131362362;
    public static int sign_up_btn = 2131362369;
    public static int signup_auth = 2131362370;
    public static int signup_login = 2131362371;
    public static int stop_image = 2131362402;
    public static int term_check_signup = 2131362421;
    public static int terms_and_policies_btn = 2131362422;
    public static int textView = 2131362431;
    public static int textView10 = 2131362432;
    public static int textView11 = 2131362433;
    public static int textView12 = 2131362434;
    public static int textView14 = 2131362435;
    public static int textView2 = 2131362436;
    public static int textView3 = 2131362437;
    public static int textView4 = 2131362438;
    public static int textView5 = 2131362439;
    public static int textView6 = 2131362440;
    public static int textView7 = 2131362441;
    public static int textView8 = 2131362442;
    public static int textView9 = 2131362443;
    public static int text_view_1 = 2131362447;
    public static int trigger = 2131362473;
    public static int trigger_usage = 2131362474;
    public static int trusted_contacts = 2131362475;
    public static int user_cover_image = 2131362482;
    public static int user_full_name = 2131362483;
    public static int user_icon = 2131362484;
    public static int user_icon_main = 2131362485;
    public static int user_name = 2131362486;
    public static int user_profile_image = 2131362487;
    public static int victimPointerView = 2131362490;
    public static int view = 2131362491;
  }

  public static final class layout {

    private layout() {
    }

    public static int activity_auth = 2131558428;
    public static int activity_avatar_select = 2131558429;
    public static int activity_contact_add = 2131558430;
    public static int activity_dashboard = 2131558431;
    public static int activity_login = 2131558432;
    public static int activity_main = 2131558433;
    public static int activity_map_test = 2131558434;
    public static int activity_maps = 2131558435;
    public static int activity_phone_verify = 2131558436;
    public static int activity_sign_up = 2131558437;
    public static int activity_splash_screen = 2131558438;
    public static int activity_take_phone_number = 2131558439;
    public static int activity_trigger = 2131558440;
    public static int added_contact_item = 2131558441;
    public static int beep_map_marker = 2131558443;
    public static int blood_group_selected = 2131558444;
    public static int bloodgroup_item = 2131558445;
    public static int contact_card = 2131558451;
    public static int contact_item_view = 2131558452;
    public static int device_adapter = 2131558469;
    public static int emergency_contact_row = 2131558470;
    public static int fragment_blank = 2131558471;
    public static int fragment_bluetooth_fragmnet = 2131558472;
    public static int fragment_contact = 2131558473;
    public static int fragment_maps = 2131558474;
    public static int fragment_maps2 = 2131558475;
    public static int fragment_profile_fragmnet = 2131558476;
    public static int grid_contact_item = 2131558477;
    public static int horizontal_contact_layout = 2131558478;
    public static int main_act_contact_card = 2131558485;
  }

  public static final class menu {

    private menu() {
    }

    public static int bottom_navigation_menu = 2131689472;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static int ic_launcher = 2131755008;
    public static int ic_launcher_round = 2131755009;
  }

  public static final class raw {

    private raw() {
    }

    public static int beep_anim = 2131886080;
    public static int bloototh_scaning_anim = 2131886081;
    public static int map = 2131886083;
    public static int alvovex_pub_sub_service = 2131886084;
    public static int alvovex_service = 2131886085;
  }

  public static final class string {

    private string() {
    }

    public static int Dark_Mode = 2131951616;
    public static int MAP_API = 2131951617;
    public static int Trigger_Delay = 2131951618;
    public static int about = 2131951646;
    public static int action_sign_in = 2131951647;
    public static int action_sign_in_short = 2131951648;
    public static int age = 2131951649;
    public static int app_name = 2131951651;
    public static int blood = 2131951653;
    public static int cell = 2131951661;
    public static int contact = 2131951684;
    public static int content = 2131951685;
    public static int dashboard = 2131951687;
    public static int default_web_client_id = 2131951688;
    public static int device_ver = 2131951689;
    public static int email = 2131951690;
    public static int email_ver = 2131951691;
    public static int emergency_btn = 2131951692;
    public static int emergency_contact = 2131951693;
    public static int gcm_defaultSenderId = 2131951703;
    public static int google_api_key = 2131951704;
    public static int google_app_id = 2131951705;
    public static int google_crash_reporting_api_key = 2131951706;
    public static int google_storage_bucket = 2131951707;
    public static int hello_blank_fragment = 2131951708;
    public static int invalid_password = 2131951711;
    public static int invalid_username = 2131951712;
    public static int language = 2131951714;
    public static int login_failed = 2131951715;
    public static int map = 2131951731;
    public static int network = 2131951818;
    public static int nid_ver = 2131951819;
    public static int no_contact = 2131951820;
    public static int alvovex = 2131951821;
    public static int personal_info = 2131951827;
    public static int phone_ver = 2131951828;
    public static int preferences = 2131951837;
    public static int profile = 2131951838;
    public static int profile_ic = 2131951839;
    public static int project_id = 2131951840;
    public static int prompt_email = 2131951841;
    public static int prompt_password = 2131951842;
    public static int search_contact = 2131951843;
    public static int search_contacts = 2131951844;
    public static int searching_location = 2131951847;
    public static int stop_sos = 2131951853;
    public static int student_ver = 2131951854;
    public static int title_activity_map_pointing = 2131951855;
    public static int title_activity_map_test = 2131951856;
    public static int title_activity_maps = 2131951857;
    public static int title_activity_phone_number_input = 2131951858;
    public static int trigger = 2131951859;
    public static int trigger_battery = 2131951860;
    public static int trigger_usage = 2131951861;
    public static int trusted_contacts = 2131951862;
    public static int welcome = 2131951863;
  }

  public static final class style {

    private style() {
    }

    public static int NoActionBar = 2132017471;
    public static int SplashScreen = 2132017569;
    public static int Theme_Alvovex = 2132017797;
    public static int roundedImageViewRounded = 2132018283;
  }

  public static final class styleable {

    private styleable() {
    }

    public static int[] VictimPointerView = new int[] {
        2130969879, 2130969885, 2130969887};
    public static int VictimPointerView_waveColor;
    public static int VictimPointerView_waveSpeed = 1;
    public static int VictimPointerView_waveWidth = 2;
  }

  public static final class xml {

    private xml() {
    }

    public static int backup_rules = 2132148224;
    public static int data_extraction_rules = 2132148225;
  }
}
