// Stand-in for the ArcLayout library's com.ogaclejapan.arclayout.ArcLayout (not served): a
// ViewGroup that lays its children out, evenly spaced, on a quarter circle around its bottom-right
// corner (from its left side up to its top), each child centered on the arc. That corner is
// also the pivot of the layout's rotation, so turning it turns the arc around the corner.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {
    public ArcLayout(Context context) {
        super(context);
    }

    /**
     * No attributes are read here, so the library's arc_origin and arc_radius have no effect, and
     * the arc is always the bottom-right quarter.
     */
    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setPivotX(w);
        setPivotY(h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int largest = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
                count++;
            }
        }
        // The radius comes from the size here, not from arc_radius as in the library: at 300 by
        // 200 with 60-pixel children it is 200 minus 30, so 170.
        int radius = Math.max(0, Math.min(width, height) - largest / 2);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Equal shares of the quarter from 180 degrees (left of the corner) to 270 (above it),
            // each child in the middle of its share.
            double angle = Math.toRadians(180 + 90.0 * (index + 0.5) / count);
            int centerX = width + (int) Math.round(radius * Math.cos(angle));
            int centerY = height + (int) Math.round(radius * Math.sin(angle));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            child.layout(centerX - childWidth / 2, centerY - childHeight / 2,
                    centerX - childWidth / 2 + childWidth, centerY - childHeight / 2 + childHeight);
            index++;
        }
    }
}
