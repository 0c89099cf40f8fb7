/*
 * Holds drawable resource ids as fixed int constants for this package's code; CircleImageView
 * passes circle_image_view_layer_list to getDrawable and casts the result to LayerDrawable.
 */
package br.com.zenlato.widget;

/**
 * Every member is a static final int set from a literal, so each is a compile-time constant that
 * javac copies into every class referencing it; when a value changes, those classes must be
 * recompiled too.
 */
public final class DrawableResources {
	public static final int balloon_left_bottom = 2131165297;
	public static final int balloon_left_bottom_075 = 2131165298;
	public static final int balloon_left_bottom_10 = 2131165299;
	public static final int balloon_left_bottom_15 = 2131165300;
	public static final int balloon_left_bottom_20 = 2131165301;
	public static final int balloon_left_bottom_30 = 2131165302;
	public static final int balloon_left_top = 2131165303;
	public static final int balloon_left_top_075 = 2131165304;
	public static final int balloon_left_top_10 = 2131165305;
	public static final int balloon_left_top_15 = 2131165306;
	public static final int balloon_left_top_20 = 2131165307;
	public static final int balloon_left_top_30 = 2131165308;
	public static final int balloon_right_bottom = 2131165309;
	public static final int balloon_right_bottom_075 = 2131165310;
	public static final int balloon_right_bottom_10 = 2131165311;
	public static final int balloon_right_bottom_15 = 2131165312;
	public static final int balloon_right_bottom_20 = 2131165313;
	public static final int balloon_right_bottom_30 = 2131165314;
	public static final int balloon_right_top = 2131165315;
	public static final int balloon_right_top_075 = 2131165316;
	public static final int balloon_right_top_10 = 2131165317;
	public static final int balloon_right_top_15 = 2131165318;
	public static final int balloon_right_top_20 = 2131165319;
	public static final int balloon_right_top_30 = 2131165320;
	/**
	 * Must name a layer-list drawable, because applyLayers casts the loaded drawable to
	 * LayerDrawable and throws ClassCastException otherwise; that method fills its BitmapDrawable
	 * layers with the image and strokes its GradientDrawable layers.
	 */
	public static final int circle_image_view_layer_list = 2131165371;
	public static final int circle_score_shape = 2131165372;
	public static final int circle_shape = 2131165373;
	public static final int custom_toast_shape = 2131165435;
	public static final int gameplay_card_back = 2131165477;
	public static final int square_shape = 2131165598;
	public static final int user_default = 2131165629;
	public static final int user_profile_selector = 2131165630;
	public static final int user_profile_shape = 2131165631;
	public static final int wifi = 2131165632;
	public static final int wifi_075 = 2131165633;
	public static final int wifi_10 = 2131165634;
	public static final int wifi_15 = 2131165635;
	public static final int wifi_20 = 2131165636;
	public static final int wifi_30 = 2131165637;
}
