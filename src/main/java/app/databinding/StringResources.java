/*
 * Maps string names to int ids, with one public static final int per name; the values rise in the
 * same order as the names. Because these are compile-time constants, javac copies each value into
 * the classes that use it, so any class that reads a value must be recompiled when that value
 * changes. Several names also appear in ViewIds with different values, so always qualify a name
 * with its class.
 */
package app.databinding;

public final class StringResources {
   /**
    * The abc_ names form a gapless run from 2131558400 up to 2131558426, one step per name.
    */
   public static final int abc_action_bar_home_description = 2131558400;
   
   public static final int abc_action_bar_up_description = 2131558401;
   
   public static final int abc_action_menu_overflow_description = 2131558402;
   
   public static final int abc_action_mode_done = 2131558403;
   
   public static final int abc_activity_chooser_view_see_all = 2131558404;
   
   public static final int abc_activitychooserview_choose_application = 2131558405;
   
   public static final int abc_capital_off = 2131558406;
   
   public static final int abc_capital_on = 2131558407;
   
   public static final int abc_menu_alt_shortcut_label = 2131558408;
   
   public static final int abc_menu_ctrl_shortcut_label = 2131558409;
   
   public static final int abc_menu_delete_shortcut_label = 2131558410;
   
   public static final int abc_menu_enter_shortcut_label = 2131558411;
   
   public static final int abc_menu_function_shortcut_label = 2131558412;
   
   public static final int abc_menu_meta_shortcut_label = 2131558413;
   
   public static final int abc_menu_shift_shortcut_label = 2131558414;
   
   public static final int abc_menu_space_shortcut_label = 2131558415;
   
   public static final int abc_menu_sym_shortcut_label = 2131558416;
   
   public static final int abc_prepend_shortcut_label = 2131558417;
   
   public static final int abc_search_hint = 2131558418;
   
   public static final int abc_searchview_description_clear = 2131558419;
   
   public static final int abc_searchview_description_query = 2131558420;
   
   public static final int abc_searchview_description_search = 2131558421;
   
   public static final int abc_searchview_description_submit = 2131558422;
   
   public static final int abc_searchview_description_voice = 2131558423;
   
   public static final int abc_shareactionprovider_share_with = 2131558424;
   
   public static final int abc_shareactionprovider_share_with_application = 2131558425;
   
   public static final int abc_toolbar_collapse_description = 2131558426;
   
   /**
    * The run ends here: agree jumps from 2131558426 to 2131558456, so no id can be worked out as
    * an offset from an earlier one.
    */
   public static final int agree = 2131558456;
   
   public static final int disagree = 2131558514;
   
   /**
    * The disclaimer_ names take the consecutive values 2131558515 through 2131558519.
    */
   public static final int disclaimer_data_usage_consent = 2131558515;
   
   public static final int disclaimer_header = 2131558516;
   
   public static final int disclaimer_knowledgement = 2131558517;
   
   public static final int disclaimer_min_age_agreement = 2131558518;
   
   public static final int disclaimer_welcome = 2131558519;
   
   public static final int error_network = 2131558523;
   
   public static final int loading = 2131558581;
   
   public static final int no_internet_connection = 2131558600;
   
   public static final int no_results = 2131558601;
   
   /**
    * ViewIds has a constant with this same name but a different value, 2131230983, so the class
    * prefix picks which id you get.
    */
   public static final int privacy_policy_read = 2131558623;
   
   public static final int read_link = 2131558628;
   
   public static final int search_menu_title = 2131558640;
   
   public static final int search_placeholder = 2131558641;
   
   public static final int status_bar_notification_info_overflow = 2131558654;
   
   /**
    * ViewIds.terms_and_conditions_use is 2131231087, not this value, even though the names match.
    */
   public static final int terms_and_conditions_use = 2131558658;
   
   public static final int terms_updated = 2131558659;
   
}
