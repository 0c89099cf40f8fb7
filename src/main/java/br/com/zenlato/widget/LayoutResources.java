/*
 * Holds layout resource ids as fixed int constants, which are compile-time constants inlined into
 * any class that reads them.
 */
package br.com.zenlato.widget;

public final class LayoutResources {
	public static final int balloon = 2131427366;
	public static final int hand = 2131427383;
	public static final int layout_board_view = 2131427385;
	public static final int left_enemy_layout = 2131427390;
	public static final int left_hand = 2131427391;
	public static final int new_balloon = 2131427393;
	public static final int right_enemy_layout = 2131427417;
	public static final int right_hand = 2131427418;
	public static final int top_enemy_layout = 2131427423;
	public static final int user_profile_layout = 2131427424;
	public static final int user_profile_layout_left = 2131427425;
}
