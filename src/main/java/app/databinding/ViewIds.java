/*
 * Maps view names to int ids, with one public static final int per name. The values rise with the
 * names taken in character-code order, and there are gaps between some of them. Because these are
 * compile-time constants, javac copies each value into the classes that use it, so users must be
 * recompiled after any change. Some names, such as disclaimer_header and privacy_policy_read, also
 * exist in StringResources with other values, and the two must not be swapped.
 */
package app.databinding;

public final class ViewIds {
   /**
    * This is the lowest value here, 2131230726; the next 33 names follow it with no gap.
    */
   public static final int accessibility_action_clickable_span = 2131230726;
   
   /**
    * The custom actions are ordered as text, not as numbers: _0 is 2131230727, _1 is 2131230728
    * and _10 is 2131230729, so action n is not the _0 value plus n.
    */
   public static final int accessibility_custom_action_0 = 2131230727;
   
   public static final int accessibility_custom_action_1 = 2131230728;
   
   public static final int accessibility_custom_action_10 = 2131230729;
   
   public static final int accessibility_custom_action_11 = 2131230730;
   
   public static final int accessibility_custom_action_12 = 2131230731;
   
   public static final int accessibility_custom_action_13 = 2131230732;
   
   public static final int accessibility_custom_action_14 = 2131230733;
   
   public static final int accessibility_custom_action_15 = 2131230734;
   
   public static final int accessibility_custom_action_16 = 2131230735;
   
   public static final int accessibility_custom_action_17 = 2131230736;
   
   public static final int accessibility_custom_action_18 = 2131230737;
   
   public static final int accessibility_custom_action_19 = 2131230738;
   
   /**
    * Because of that text order, _2 is 2131230739, which is eleven above _1, not one above it.
    */
   public static final int accessibility_custom_action_2 = 2131230739;
   
   public static final int accessibility_custom_action_20 = 2131230740;
   
   public static final int accessibility_custom_action_21 = 2131230741;
   
   public static final int accessibility_custom_action_22 = 2131230742;
   
   public static final int accessibility_custom_action_23 = 2131230743;
   
   public static final int accessibility_custom_action_24 = 2131230744;
   
   public static final int accessibility_custom_action_25 = 2131230745;
   
   public static final int accessibility_custom_action_26 = 2131230746;
   
   public static final int accessibility_custom_action_27 = 2131230747;
   
   public static final int accessibility_custom_action_28 = 2131230748;
   
   public static final int accessibility_custom_action_29 = 2131230749;
   
   public static final int accessibility_custom_action_3 = 2131230750;
   
   public static final int accessibility_custom_action_30 = 2131230751;
   
   public static final int accessibility_custom_action_31 = 2131230752;
   
   /**
    * The custom-action run ends at _9 with 2131230758, so it covers the 32 values from 2131230727
    * to 2131230758.
    */
   public static final int accessibility_custom_action_4 = 2131230753;
   
   public static final int accessibility_custom_action_5 = 2131230754;
   
   public static final int accessibility_custom_action_6 = 2131230755;
   
   public static final int accessibility_custom_action_7 = 2131230756;
   
   public static final int accessibility_custom_action_8 = 2131230757;
   
   public static final int accessibility_custom_action_9 = 2131230758;
   
   /**
    * action_bar continues the run at 2131230759, and each name through add at 2131230778 takes the
    * next value.
    */
   public static final int action_bar = 2131230759;
   
   public static final int action_bar_activity_content = 2131230760;
   
   public static final int action_bar_container = 2131230761;
   
   public static final int action_bar_root = 2131230762;
   
   public static final int action_bar_spinner = 2131230763;
   
   public static final int action_bar_subtitle = 2131230764;
   
   public static final int action_bar_title = 2131230765;
   
   public static final int action_container = 2131230766;
   
   public static final int action_context_bar = 2131230767;
   
   public static final int action_divider = 2131230768;
   
   public static final int action_image = 2131230769;
   
   public static final int action_menu_divider = 2131230770;
   
   public static final int action_menu_presenter = 2131230771;
   
   public static final int action_mode_bar = 2131230772;
   
   public static final int action_mode_bar_stub = 2131230773;
   
   public static final int action_mode_close_button = 2131230774;
   
   public static final int action_text = 2131230775;
   
   public static final int actions = 2131230776;
   
   public static final int activity_chooser_view_content = 2131230777;
   
   public static final int add = 2131230778;
   
   /**
    * The run breaks here: after add at 2131230778 comes 2131230781, so two values in between are
    * not used.
    */
   public static final int age_agreement = 2131230781;
   
   /**
    * alertTitle comes after age_agreement because the second letters compare as g before l.
    */
   public static final int alertTitle = 2131230783;
   
   public static final int async = 2131230786;
   
   public static final int blocking = 2131230793;
   
   public static final int bottom = 2131230796;
   
   /**
    * bt_agree and bt_disagree sit side by side as 2131230802 and 2131230803.
    */
   public static final int bt_agree = 2131230802;
   
   public static final int bt_disagree = 2131230803;
   
   public static final int buttonPanel = 2131230812;
   
   public static final int central_disclaimer_layout = 2131230821;
   
   public static final int checkbox = 2131230822;
   
   public static final int checked = 2131230823;
   
   public static final int chronometer = 2131230825;
   
   public static final int close_button = 2131230829;
   
   public static final int consent_container = 2131230831;
   
   public static final int content = 2131230832;
   
   public static final int contentPanel = 2131230833;
   
   public static final int custom = 2131230836;
   
   public static final int customPanel = 2131230837;
   
   public static final int dataBinding = 2131230839;
   
   public static final int data_usage_consent = 2131230840;
   
   public static final int decor_content_parent = 2131230841;
   
   public static final int default_activity_button = 2131230842;
   
   public static final int dialog_button = 2131230845;
   
   public static final int dialog_loading = 2131230846;
   
   public static final int dialog_progressbar = 2131230847;
   
   public static final int dialog_scroll = 2131230848;
   
   public static final int dialog_terms_conditions = 2131230849;
   
   public static final int dialog_text = 2131230850;
   
   public static final int dialog_title = 2131230851;
   
   /**
    * StringResources.disclaimer_header is 2131558516 and this one is 2131230854, so the class
    * prefix decides which id a caller passes.
    */
   public static final int disclaimer_header = 2131230854;
   
   public static final int disclaimer_welcome = 2131230855;
   
   public static final int edit_query = 2131230856;
   
   public static final int end = 2131230857;
   
   public static final int error_connection = 2131230858;
   
   public static final int expand_activities_button = 2131230859;
   
   public static final int expanded_menu = 2131230860;
   
   public static final int forever = 2131230875;
   
   public static final int fragment_container_view_tag = 2131230877;
   
   public static final int group_divider = 2131230882;
   
   public static final int home = 2131230883;
   
   public static final int icon = 2131230888;
   
   public static final int icon_group = 2131230890;
   
   public static final int image = 2131230893;
   
   public static final int info = 2131230916;
   
   public static final int italic = 2131230917;
   
   public static final int left = 2131230924;
   
   public static final int line1 = 2131230932;
   
   public static final int line3 = 2131230933;
   
   public static final int link_text = 2131230941;
   
   /**
    * listMode comes before list_item because uppercase M (77) has a lower code than underscore
    * (95); title and titleDividerNoCustom come before title_template for the same reason.
    */
   public static final int listMode = 2131230943;
   
   public static final int list_item = 2131230944;
   
   public static final int loading_layout = 2131230948;
   
   public static final int message = 2131230952;
   
   public static final int multiply = 2131230956;
   
   public static final int none = 2131230965;
   
   public static final int normal = 2131230966;
   
   public static final int notification_background = 2131230967;
   
   public static final int notification_main_column = 2131230968;
   
   public static final int notification_main_column_container = 2131230969;
   
   public static final int off = 2131230970;
   
   public static final int on = 2131230971;
   
   public static final int onAttachStateChangeListener = 2131230972;
   
   public static final int onDateChanged = 2131230973;
   
   public static final int parentPanel = 2131230974;
   
   /**
    * StringResources.privacy_policy_read is 2131558623, a different number from this one, which is
    * 2131230983.
    */
   public static final int privacy_policy_read = 2131230983;
   
   public static final int progress_circular = 2131230986;
   
   public static final int progress_horizontal = 2131230987;
   
   public static final int radio = 2131230989;
   
   public static final int read_privacy = 2131230990;
   
   public static final int read_terms = 2131230991;
   
   public static final int right = 2131230998;
   
   public static final int right_icon = 2131231003;
   
   public static final int right_side = 2131231006;
   
   public static final int screen = 2131231012;
   
   public static final int scrollIndicatorDown = 2131231013;
   
   public static final int scrollIndicatorUp = 2131231014;
   
   public static final int scrollView = 2131231015;
   
   /**
    * The search names run without a gap from 2131231017 to 2131231032, sixteen values.
    */
   public static final int search = 2131231017;
   
   public static final int search_badge = 2131231018;
   
   public static final int search_bar = 2131231019;
   
   public static final int search_button = 2131231020;
   
   public static final int search_clean = 2131231021;
   
   public static final int search_close_btn = 2131231022;
   
   public static final int search_content = 2131231023;
   
   public static final int search_down = 2131231024;
   
   public static final int search_edit_frame = 2131231025;
   
   public static final int search_go_btn = 2131231026;
   
   public static final int search_mag_icon = 2131231027;
   
   public static final int search_plate = 2131231028;
   
   public static final int search_results = 2131231029;
   
   public static final int search_src_text = 2131231030;
   
   public static final int search_up = 2131231031;
   
   public static final int search_voice_btn = 2131231032;
   
   public static final int select_dialog_listview = 2131231037;
   
   public static final int shortcut = 2131231038;
   
   public static final int spacer = 2131231042;
   
   public static final int split_action_bar = 2131231044;
   
   public static final int src_atop = 2131231045;
   
   public static final int src_in = 2131231046;
   
   public static final int src_over = 2131231047;
   
   public static final int start = 2131231049;
   
   public static final int submenuarrow = 2131231066;
   
   public static final int submit_area = 2131231067;
   
   public static final int tabMode = 2131231069;
   
   /**
    * The tag_ names take the eight consecutive values from 2131231071 to 2131231078.
    */
   public static final int tag_accessibility_actions = 2131231071;
   
   public static final int tag_accessibility_clickable_spans = 2131231072;
   
   public static final int tag_accessibility_heading = 2131231073;
   
   public static final int tag_accessibility_pane_title = 2131231074;
   
   public static final int tag_screen_reader_focusable = 2131231075;
   
   public static final int tag_transition_group = 2131231076;
   
   public static final int tag_unhandled_key_event_manager = 2131231077;
   
   public static final int tag_unhandled_key_listeners = 2131231078;
   
   /**
    * StringResources.terms_and_conditions_use shares this name but holds 2131558658, so keep the
    * class prefix.
    */
   public static final int terms_and_conditions_use = 2131231087;
   
   public static final int text = 2131231088;
   
   public static final int text2 = 2131231089;
   
   /**
    * textSpacerNoButtons comes after text2 because the digit 2 (50) has a lower code than
    * uppercase S (83).
    */
   public static final int textSpacerNoButtons = 2131231090;
   
   public static final int textSpacerNoTitle = 2131231091;
   
   public static final int textWatcher = 2131231093;
   
   public static final int time = 2131231095;
   
   public static final int title = 2131231099;
   
   public static final int titleDividerNoCustom = 2131231100;
   
   public static final int title_template = 2131231101;
   
   public static final int top = 2131231102;
   
   public static final int topPanel = 2131231103;
   
   /**
    * The biggest gap is here, from topPanel at 2131231103 to unchecked at 2131231139.
    */
   public static final int unchecked = 2131231139;
   
   public static final int uniform = 2131231140;
   
   public static final int up = 2131231143;
   
   public static final int visible_removing_fragment_view_tag = 2131231148;
   
   /**
    * This is the highest value, 2131231151; the last name in order holds the largest id.
    */
   public static final int wrap_content = 2131231151;
   
}
