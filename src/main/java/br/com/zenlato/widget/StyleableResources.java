/*
 * Pairs each attribute array with index constants that give positions in it. CircleImageView's
 * two-argument constructor passes the CircleImageView array to obtainStyledAttributes and reads
 * the returned TypedArray by those indices, so each index must match its entry's position.
 */
package br.com.zenlato.widget;

public final class StyleableResources {

	//@formatter:off
    public static final int CircleImageView_image = 0;
    public static final int CircleImageView_strokeColor = 1;
    public static final int CircleImageView_strokeDashGap = 2;
    public static final int CircleImageView_strokeDashWidth = 3;
    public static final int CircleImageView_strokeWidth = 4;
    /**
     * The order here defines the indices above: CircleImageView_strokeWidth is 4, so getInt reads
     * the fifth entry. Reordering or inserting an entry without renumbering makes the constructor
     * read the wrong attribute.
     */
    public static final int[] CircleImageView = {
    		2130903246,
    		2130903361,
    		2130903362,
    		2130903363,
    		2130903366
    		};
    
    /**
     * Each remaining group follows the same rule: a constant with a given prefix is a zero-based
     * position in the array of that prefix, and each array has one entry per constant.
     */
    public static final int CustomEditText_showKeyboardOnStart = 0;
    public static final int[] CustomEditText = {
    	2130903346 };
    
    
    public static final int EnemyViewAttr_enemyImage = 0;
    public static final int EnemyViewAttr_enemyName = 1;
    public static final int EnemyViewAttr_enemyScore = 2;
    public static final int[] EnemyViewAttr = {
    		2130903207,
    		2130903208,
    		2130903209
    		};

    
    public static final int GradientStrokeViewAttr_fillTextColorArray = 0;
    public static final int GradientStrokeViewAttr_gradientTextStrokeColor = 1;
    public static final int GradientStrokeViewAttr_gradientTextStrokeWidth = 2;
    public static final int[] GradientStrokeViewAttr = {
    		2130903218,
    		2130903235,
    		2130903236
    		};
    
    
    public static final int LinearGradientTextView_color_array = 0;
    public static final int[] LinearGradientTextView = {
    		2130903157 };
    
    
    public static final int StrokeTextView_foreground = 0;
    public static final int StrokeTextView_strokeJoinStyle = 1;
    public static final int StrokeTextView_strokeMiter = 2;
    public static final int StrokeTextView_textStrokeColor = 3;
    public static final int StrokeTextView_textStrokeWidth = 4;
    public static final int[] StrokeTextView = {
    		2130903231,
    		2130903364,
    		2130903365,
    		2130903399,
    		2130903400
    		};
    
    
    public static final int UserProfile_userGravity = 0;
    public static final int UserProfile_userInfoColor = 1;
    public static final int UserProfile_userInfoLayout = 2;
    public static final int UserProfile_userInfoSelectedColor = 3;
    public static final int UserProfile_userPhoto = 4;
    public static final int UserProfile_userStrokeColor = 5;
    public static final int UserProfile_userStrokeDashGap = 6;
    public static final int UserProfile_userStrokeDashWidth = 7;
    public static final int UserProfile_userStrokeWidth = 8;
    
    /**
     * Nine entries for indices 0 through 8; a new UserProfile attribute needs both an entry here
     * and a constant equal to its position.
     */
    public static final int[] UserProfile = {
    		2130903437,
    		2130903438,
    		2130903439,
    		2130903440,
    		2130903441,
    		2130903442,
    		2130903443,
    		2130903444,
    		2130903445
    		};
    
	public static final int circleView_arc_angle_start = 0;
    public static final int circleView_arc_color_end = 1;
    public static final int circleView_arc_color_start = 2;
    public static final int circleView_arc_percent = 3;
    public static final int circleView_arc_stroke = 4;
    public static final int circleView_circle_color = 5;
    public static final int circleView_circle_stroke = 6;
    
    /**
     * Indices 0 through 6 cover these seven entries in order.
     */
    public static final int[] circleView = {
        2130903089, 2130903092, 2130903093, 2130903096,
            2130903099, 2130903139, 2130903140
    };
    
	//@formatter:on
}
