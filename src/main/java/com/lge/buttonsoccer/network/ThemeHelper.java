/*
 * Maps the stored field choice to a theme style through two parallel arrays indexed 0 to 2, so the
 * radio id and the style at the same index belong together. getCurrentTheme reads the default
 * preferences each time it is called. applyTheme puts that style on an activity, and
 * getThemeResources resolves three drawable attributes against it through the application context,
 * without an activity.
 */
package com.lge.buttonsoccer.network;

import android.app.Activity;
import android.content.res.TypedArray;

import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.MainApplication;
import com.lge.buttonsoccer.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Field themes. The "field" preference holds the radio button id of a field; the choosers pass
 * its index: 0 grass, 1 sand, 2 futsal (taco), the order of the fieldsName array.
 */
public class ThemeHelper {
    /**
     * Both arrays must keep the same length and order; a new field needs an entry in each at the
     * same index.
     */
    private static final int[] FIELD_RADIO_IDS = {R.id.grass_radiobutton, R.id.sand_radiobutton,
            R.id.taco_radiobutton};
    private static final int[] FIELD_THEMES = {R.style.AppTheme_Grass, R.style.AppTheme_Sand,
            R.style.AppTheme_Futsal};

    /**
     * An unknown radio id counts as grass, index 0.
     */
    public static int getFieldIndex(int radioId) {
        return GameSettings.indexOf(FIELD_RADIO_IDS, radioId);
    }

    public static int getFieldRadioId(int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return FIELD_RADIO_IDS[index];
    }

    /**
     * The style of the stored field, grass when none is stored.
     */
    public static int getCurrentTheme() {
        int field = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .getInt("field", R.id.grass_radiobutton);
        // For example, a stored sand_radiobutton id gives index 1 and AppTheme_Sand.
        return FIELD_THEMES[getFieldIndex(field)];
    }

    /**
     * Must run before setContentView, so the layout is inflated with the field's styles.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(getCurrentTheme());
    }

    /**
     * The drawables of the current theme for backgroundPrefStyle, btPref_Style and
     * btPref_Disabled_Style, keyed by attribute id.
     */
    public static HashMap<Integer, Integer> getThemeResources() {
        int[] attrs = {R.attr.backgroundPrefStyle, R.attr.btPref_Style, R.attr.btPref_Disabled_Style};
        // Styled attributes are looked up in ascending id order.
        Arrays.sort(attrs);
        // Positions in the TypedArray follow the sorted attrs, so position i pairs with attrs[i];
        // an attribute the theme doesn't set maps to 0.
        TypedArray values = MainApplication.getInstance().obtainStyledAttributes(getCurrentTheme(), attrs);
        HashMap<Integer, Integer> resources = new HashMap<>();
        for (int i = 0; i < attrs.length; i++) {
            resources.put(attrs[i], values.getResourceId(i, 0));
        }
        // recycle hands the TypedArray back for reuse, and it can't be read afterwards, so the map
        // is filled first.
        values.recycle();
        return resources;
    }
}
