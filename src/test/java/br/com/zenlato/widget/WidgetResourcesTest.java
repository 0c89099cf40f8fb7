/*
 * Checks library widgets against the app's resources, under a plain Application with AppTheme.
 * BoardView and HandView inflate their layouts. CircleImageView reads its picture from XML and
 * crops a drawable that isn't a bitmap. Hand-written tables of numeric ids are compared with the
 * generated R classes, so a changed resource shows up here as a failed test.
 */
package br.com.zenlato.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lge.buttonsoccer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.databinding.StringResources;
import app.databinding.ViewIds;
import br.com.zenlato.widget.enemy.BoardView;
import br.com.zenlato.widget.enemy.HandView;

/**
 * The library widgets with their layouts, and the resource ids the code writes as numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetResourcesTest {

    /**
     * Wrapping the application in AppTheme lets the theme attributes used by the widgets' layouts
     * resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void boardViewShowsTheNameAndPointsItIsGiven() {
        BoardView board = new BoardView(context);
        board.setName("Ann");
        // A negative score is shown as given, with its sign.
        board.setPoints(-5);

        assertEquals("Ann", ((TextView) board.findViewById(IdResources.name_text_view)).getText().toString());
        assertEquals("-5", ((TextView) board.findViewById(IdResources.score_text_view)).getText().toString());
        // A new HandView inflates three children.
        assertEquals(3, new HandView(context).getChildCount());
    }

    @Test
    public void numbersWrittenInTheCodeFindTheirResources() throws Exception {
        assertEquals("Our terms and conditions were updated.", context.getString(StringResources.terms_updated));
        assertEquals("No results", context.getString(StringResources.no_results));
        // Reflection compares every int constant by name, so a new table entry is checked without
        // editing this test.
        assertSameValues(StringResources.class, R.string.class);
        assertSameValues(ViewIds.class, R.id.class);
        assertSameValues(IdResources.class, R.id.class);
        assertEquals(R.drawable.user_default, DrawableResources.user_default);
        // The layer list must also resolve to a LayerDrawable, not only match by number.
        assertTrue(context.getDrawable(DrawableResources.circle_image_view_layer_list) instanceof LayerDrawable);
        assertEquals(R.layout.layout_board_view, LayoutResources.layout_board_view);
        assertEquals(R.layout.hand, LayoutResources.hand);
        // Styleable arrays are compared by length and element by element, because index constants
        // such as CircleImageView_strokeWidth point into them.
        assertEquals(R.styleable.CircleImageView.length, StyleableResources.CircleImageView.length);
        for (int i = 0; i < StyleableResources.CircleImageView.length; i++) {
            assertEquals(R.styleable.CircleImageView[i], StyleableResources.CircleImageView[i]);
        }
        assertEquals(R.styleable.CircleImageView_strokeWidth, StyleableResources.CircleImageView_strokeWidth);
    }

    @Test
    public void circleImageViewReadsThePictureOfTheProfileHeader() {
        // Inflated without a parent.
        View header = LayoutInflater.from(context).inflate(R.layout.layout_user_profile_header, null);
        CircleImageView picture = header.findViewById(R.id.ci_profile_picture);

        assertNotNull(picture.getImage());
    }

    @Test
    public void circleImageViewCutsAPictureThatIsNoBitmap() {
        CircleImageView picture = new CircleImageView(context);
        picture.setImage(new ColorDrawable(Color.RED));
        // Measured exactly 40 wide and 30 high, the circle bitmap comes out 30 by 30, the smaller
        // side.
        picture.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));

        // The cut picture is the first layer of the view's background.
        BitmapDrawable circle = (BitmapDrawable) ((LayerDrawable) picture.getBackground()).getDrawable(0);
        assertEquals(30, circle.getBitmap().getWidth());
        assertEquals(30, circle.getBitmap().getHeight());
    }

    /** Every constant of the hand-written table equals the generated id of the same name. */
    private static void assertSameValues(Class<?> written, Class<?> generated) throws Exception {
        // getDeclaredFields also returns private fields, and only static ints are compared; a name
        // missing from R makes getField throw NoSuchFieldException, failing the test, while a
        // differing value fails with the field's name as the message.
        for (Field field : written.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                assertEquals(field.getName(), generated.getField(field.getName()).getInt(null), field.getInt(null));
            }
        }
    }
}
