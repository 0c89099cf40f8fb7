/*
 * Shows a name and a score in two text views inflated from the board layout into this
 * LinearLayout. Every constructor calls initViews, so both text views are found before any setter
 * runs. The setters write straight into those views.
 */
package br.com.zenlato.widget.enemy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.zenlato.widget.IdResources;
import br.com.zenlato.widget.LayoutResources;

public class BoardView extends LinearLayout {

    private TextView nameView;
    private TextView scoreView;
    private int points = -1;

    public BoardView(Context context) {
        super(context);
        initViews();
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this layout; the findViewById
        // calls after it depend on that.
        layoutInflater.inflate(LayoutResources.layout_board_view, this);
        nameView = findViewById(IdResources.name_text_view);
        scoreView = findViewById(IdResources.score_text_view);
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setPoints(int points) {
        // The number is turned into a string first, because TextView.setText(int) treats an int as
        // a resource id. This way 7 shows as "7".
        this.scoreView.setText(Integer.toString(points));
    }
}
