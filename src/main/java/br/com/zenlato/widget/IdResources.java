/*
 * Groups fixed int constants, one per name, with no logic; as in the other holders in this
 * package, each value is a compile-time constant that is copied into the classes using it.
 */
package br.com.zenlato.widget;

/**
 * The values are distinct and ascend in the order listed, but nothing in the code enforces either;
 * a duplicate would make two names indistinguishable when compared.
 */
public final class IdResources {
	public static final int balloon_container = 2131230789;
	public static final int bevel = 2131230792;
	public static final int image_container = 2131230895;
	public static final int left = 2131230924;
	public static final int left_board_view = 2131230925;
	public static final int left_card = 2131230926;
	public static final int left_enemy_circle_image_view = 2131230927;
	public static final int left_hand_view = 2131230928;
	public static final int left_linear_layout_board = 2131230929;
	public static final int left_linear_layout_hand = 2131230930;
	public static final int middle_card = 2131230954;
	public static final int miter = 2131230955;
	public static final int name_text_view = 2131230958;
	public static final int progress = 2131230985;
	public static final int right = 2131230998;
	public static final int right_board_view = 2131230999;
	public static final int right_card2 = 2131231000;
	public static final int right_enemy_circle_image_view = 2131231001;
	public static final int right_hand_view = 2131231002;
	public static final int right_linear_layout_board = 2131231004;
	public static final int right_linear_layout_hand = 2131231005;
	public static final int root_view = 2131231008;
	public static final int round = 2131231009;
	public static final int score_text_view = 2131231011;
	public static final int top_board_view = 2131231104;
	public static final int top_enemy_circle_image_view = 2131231105;
	public static final int top_hand_view = 2131231106;
	public static final int top_linear_layout_board = 2131231107;
	public static final int top_linear_layout_hand = 2131231108;
	public static final int user_content_container = 2131231145;
	public static final int user_info_bg = 2131231146;
	public static final int user_photo = 2131231147;
}
