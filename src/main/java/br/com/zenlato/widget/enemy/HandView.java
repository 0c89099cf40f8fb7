/*
 * A RelativeLayout that, in every constructor, sets top gravity, turns off child clipping and
 * inflates the hand layout into itself.
 */
package br.com.zenlato.widget.enemy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import br.com.zenlato.widget.LayoutResources;

public class HandView extends RelativeLayout {

    public HandView(Context context) {
        super(context);
        initView();
    }

    public HandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this; calling it again would inflate a second copy of the layout into
     * the same view.
     */
    public void initView() {
        setGravity(Gravity.TOP);
        // With clipping off, children can draw outside this view's bounds.
        setClipChildren(false);

        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutResources.hand, this);
    }
}
