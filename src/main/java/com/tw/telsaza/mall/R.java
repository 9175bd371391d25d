package com.tw.telsaza.mall;

public final class R {

    public static final class attr {
        public static final int behindOffset = 2130771971;
        public static final int behindScrollScale = 2130771973;
        public static final int behindWidth = 2130771972;
        public static final int fadeDegree = 2130771979;
        public static final int fadeEnabled = 2130771978;
        public static final int mode = 2130771968;
        public static final int selectorDrawable = 2130771981;
        public static final int selectorEnabled = 2130771980;
        public static final int shadowDrawable = 2130771976;
        public static final int shadowWidth = 2130771977;
        public static final int touchModeAbove = 2130771974;
        public static final int touchModeBehind = 2130771975;
        public static final int viewAbove = 2130771969;
        public static final int viewBehind = 2130771970;
    }

    public static final class color {
        public static final int LGRAY = 2131165190;
        public static final int LTCOFFEE = 2131165187;
        public static final int LTGRAY = 2131165189;
        public static final int black = 2131165188;
        public static final int center_main_background = 2131165197;
        public static final int coffee = 2131165186;
        public static final int golden = 2131165191;
        public static final int gray = 2131165192;
        public static final int item = 2131165193;
        public static final int item_p = 2131165194;
        public static final int left_main_background = 2131165198;
        public static final int red = 2131165184;
        public static final int right_main_background = 2131165199;
        public static final int sort_item = 2131165195;
        public static final int sort_item_p = 2131165196;
        public static final int white = 2131165185;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int list_padding = 2131230724;
        public static final int shadow_width = 2131230725;
        public static final int slidingmenuWidth = 2131230722;
        public static final int slidingmenu_offset = 2131230723;
    }

    public static final class drawable {
        public static final int allmenu_btn = 2130837506;
        public static final int arrow = 2130837510;
        public static final int buttom_shadow = 2130837553;
        public static final int gray_point = 2130837563;
        public static final int ic_launcher = 2130837569;
        public static final int index_280testpic1 = 2130837573;
        public static final int index_280testpic2 = 2130837574;
        public static final int index_280testpic3 = 2130837575;
        public static final int index_800x380banner = 2130837576;
        public static final int index_800x380banner2 = 2130837577;
        public static final int index_bottom1 = 2130837578;
        public static final int index_bottom1_p = 2130837579;
        public static final int index_bottom2 = 2130837580;
        public static final int index_bottom2_p = 2130837581;
        public static final int index_bottom3 = 2130837582;
        public static final int index_bottom3_p = 2130837583;
        public static final int index_bottom4 = 2130837584;
        public static final int index_bottom4_p = 2130837585;
        public static final int index_bottom_shadow = 2130837586;
        public static final int index_btn1 = 2130837587;
        public static final int index_btn2 = 2130837588;
        public static final int index_btn3 = 2130837589;
        public static final int index_btn4 = 2130837590;
        public static final int inside_bar = 2130837604;
        public static final int left_back = 2130837606;
        public static final int left_back_btn = 2130837607;
        public static final int left_back_p = 2130837608;
        public static final int left_group_01 = 2130837609;
        public static final int left_group_02 = 2130837610;
        public static final int left_group_03 = 2130837611;
        public static final int left_icon01 = 2130837612;
        public static final int left_icon02 = 2130837613;
        public static final int left_icon03 = 2130837614;
        public static final int left_icon04 = 2130837615;
        public static final int left_icon05 = 2130837616;
        public static final int left_icon06 = 2130837617;
        public static final int left_icon07 = 2130837618;
        public static final int left_icon08 = 2130837619;
        public static final int left_icon09 = 2130837620;
        public static final int left_item_background_color = 2130837621;
        public static final int left_list_item_background_color = 2130837622;
        public static final int left_searchbar = 2130837623;
        public static final int left_shadow = 2130837624;
        public static final int left_title = 2130837625;
        public static final int left_title_btn = 2130837626;
        public static final int left_title_p = 2130837627;
        public static final int red = 2130837656;
        public static final int service_callphone = 2130837661;
        public static final int service_cart_introduct = 2130837662;
        public static final int service_howtobtn = 2130837663;
        public static final int service_howtobtn_p = 2130837664;
        public static final int service_introduce = 2130837665;
        public static final int service_mailbtn = 2130837666;
        public static final int service_mailbtn_p = 2130837667;
        public static final int service_phonebtn = 2130837668;
        public static final int service_phonebtn_p = 2130837669;
        public static final int service_sendemil = 2130837670;
        public static final int service_shopbtn = 2130837671;
        public static final int service_shopbtn_p = 2130837672;
        public static final int shadow = 2130837674;
        public static final int shadowright = 2130837675;
        public static final int topbar = 2130837686;
        public static final int white_point = 2130837688;
    }

    public static final class id {
        public static final int arrowImage = 2131099775;
        public static final int back_button = 2131099732;
        public static final int back_layout = 2131099731;
        public static final int bar1 = 2131099699;
        public static final int bar2 = 2131099703;
        public static final int buttom_layout = 2131099683;
        public static final int button1 = 2131099653;
        public static final int button_left = 2131099794;
        public static final int button_right = 2131099795;
        public static final int cacheImage = 2131099773;
        public static final int cacheImage_layer = 2131099772;
        public static final int cart_introduce_btn = 2131099749;
        public static final int center_buttom_container = 2131099694;
        public static final int center_container = 2131099693;
        public static final int center_layer_Linear = 2131099701;
        public static final int center_layer_Relative = 2131099697;
        public static final int center_layer_ScrollView = 2131099700;
        public static final int center_main = 2131099722;
        public static final int center_main_layout = 2131099696;
        public static final int cube_layout = 2131099706;
        public static final int cube_text = 2131099707;
        public static final int fullscreen = 2131099651;
        public static final int gallery1 = 2131099698;
        public static final int gallery2 = 2131099702;
        public static final int gallery_image = 2131099721;
        public static final int imageView_home = 2131099725;
        public static final int index_button1 = 2131099684;
        public static final int index_button2 = 2131099685;
        public static final int index_button3 = 2131099686;
        public static final int index_button4 = 2131099687;
        public static final int info_layout = 2131099751;
        public static final int infomation = 2131099752;
        public static final int input_check = 2131099785;
        public static final int input_layout = 2131099783;
        public static final int input_text = 2131099784;
        public static final int item_arrow = 2131099718;
        public static final int item_icon = 2131099716;
        public static final int item_layout = 2131099715;
        public static final int item_text = 2131099717;
        public static final int item_touch = 2131099719;
        public static final int left = 2131099648;
        public static final int left_container = 2131099728;
        public static final int left_layer_Linear = 2131099735;
        public static final int left_layer_Relative = 2131099730;
        public static final int left_main = 2131099729;
        public static final int left_top_container = 2131099727;
        public static final int list_text = 2131099774;
        public static final int load_item = 2131099736;
        public static final int load_view = 2131099737;
        public static final int loading_layout = 2131099797;
        public static final int loading_text = 2131099799;
        public static final int main = 2131099788;
        public static final int main_layout = 2131099746;
        public static final int margin = 2131099650;
        public static final int none = 2131099750;
        public static final int onoff_btn = 2131099786;
        public static final int processbar = 2131099723;
        public static final int processbartext = 2131099724;
        public static final int progressbar = 2131099798;
        public static final int red_btn = 2131099688;
        public static final int red_number = 2131099720;
        public static final int right = 2131099649;
        public static final int right_container = 2131099776;
        public static final int right_layer_Linear = 2131099778;
        public static final int right_layer_ListView = 2131099780;
        public static final int right_layer_Relative = 2131099779;
        public static final int right_main = 2131099777;
        public static final int row_icon = 2131099781;
        public static final int row_title = 2131099782;
        public static final int sampleView = 2131099704;
        public static final int sampleView2 = 2131099705;
        public static final int searchbar = 2131099734;
        public static final int searchbar_layout = 2131099733;
        public static final int selected_view = 2131099652;
        public static final int send_email_btn = 2131099748;
        public static final int send_phone_btn = 2131099747;
        public static final int shadow = 2131099695;
        public static final int slidingmenumain = 2131099789;
        public static final int sort_item_arrow = 2131099792;
        public static final int sort_item_layout = 2131099790;
        public static final int sort_item_text = 2131099791;
        public static final int sort_item_touch_layer = 2131099793;
        public static final int text = 2131099753;
        public static final int textView1 = 2131099654;
        public static final int title = 2131099690;
        public static final int title_edit = 2131099692;
        public static final int title_layout = 2131099689;
        public static final int title_menu = 2131099691;
        public static final int title_text = 2131099796;
        public static final int touch_layer = 2131099787;
        public static final int webview = 2131099754;
    }

    public static final class layout {
        public static final int action_bar = 2130903040;
        public static final int activity_main = 2130903042;
        public static final int buttom_layout = 2130903045;
        public static final int center = 2130903046;
        public static final int center_main = 2130903047;
        public static final int cube = 2130903048;
        public static final int customiz_item = 2130903050;
        public static final int customiz_item2 = 2130903051;
        public static final int gallery_item = 2130903053;
        public static final int home = 2130903054;
        public static final int image_loading = 2130903055;
        public static final int image_viewpager = 2130903056;
        public static final int left = 2130903058;
        public static final int left_main = 2130903059;
        public static final int list = 2130903060;
        public static final int loading_item = 2130903061;
        public static final int mall_service = 2130903063;
        public static final int news_item = 2130903066;
        public static final int product = 2130903067;
        public static final int right = 2130903068;
        public static final int right_main = 2130903069;
        public static final int row = 2130903070;
        public static final int search_layout = 2130903071;
        public static final int set_onoff = 2130903072;
        public static final int setting = 2130903073;
        public static final int slidingmenumain = 2130903074;
        public static final int sort_item = 2130903075;
        public static final int test = 2130903076;
        public static final int title_layout = 2130903077;
        public static final int web_view = 2130903078;
    }

    public static final class string {
        public static final int action_settings = 2131296257;
        public static final int app_store = 2131296256;
        public static final int check_order = 2131296264;
        public static final int group = 2131296278;
        public static final int groupItem = 2131296279;
        public static final int groupKnow = 2131296281;
        public static final int groupOrder = 2131296280;
        public static final int home_page = 2131296258;
        public static final int loading = 2131296272;
        public static final int message_notification = 2131296262;
        public static final int news = 2131296259;
        public static final int no_productName = 2131296271;
        public static final int nodata = 2131296274;
        public static final int other = 2131296270;
        public static final int pic_downloading = 2131296273;
        public static final int preferential = 2131296261;
        public static final int read = 2131296268;
        public static final int search = 2131296267;
        public static final int service = 2131296265;
        public static final int service_email = 2131296276;
        public static final int service_info = 2131296275;
        public static final int service_infomessage = 2131296277;
        public static final int setting = 2131296266;
        public static final int shopping_cart = 2131296263;
        public static final int sort = 2131296269;
        public static final int time_offer = 2131296260;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }

    public static final class styleable {
        public static final int[] SlidingMenu = {R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable};
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    }
}
