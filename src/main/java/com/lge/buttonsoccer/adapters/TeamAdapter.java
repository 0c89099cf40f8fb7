/*
 * Lists teams for selection, drawing each row as a flag with one shared jersey icon layered over
 * it, plus the team name. Selection works as in the flag adapters. The adapter listens to clicks
 * on every row view, resolves the position through the given RecyclerView, and rebinds everything
 * so only the chosen row keeps the clicked background.
 */
package com.lge.buttonsoccer.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.lge.buttonsoccer.R;

public class TeamAdapter extends RecyclerView.Adapter<TeamViewHolder> implements View.OnClickListener {

    private TypedArray flagIcons;
    private String[] teamNames;
    private Context context;
    private RecyclerView recyclerView;
    private int selectedPosition;
    private TypedArray iconSet;
    /**
     * Index into iconSet of the jersey drawn on every row; for example, fixedIndex 2 puts the
     * third iconSet drawable over each flag.
     */
    private int fixedIndex;

    public TeamAdapter(Context context, TypedArray iconSet, int fixedIndex, TypedArray flagIcons, String[] teamNames, RecyclerView rv) {
        this.context = context;
        this.iconSet = iconSet;
        this.fixedIndex = fixedIndex;
        this.flagIcons = flagIcons;
        this.teamNames = teamNames;
        this.recyclerView = rv;
        this.selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {

        //Inflando layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_team, parent, false);

        view.setOnClickListener(this);

        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        // Entries without a resource id fall back to flag_loading instead of id 0, for both the
        // per-row flag and the fixed jersey.
        Drawable image = ResourcesCompat.getDrawable(context.getResources(), flagIcons.getResourceId(position, R.drawable.flag_loading), context.getTheme());
        Drawable jersey = ResourcesCompat.getDrawable(context.getResources(), iconSet.getResourceId(fixedIndex, R.drawable.flag_loading), context.getTheme());
        // LayerDrawable draws its array in order, so the jersey is painted on top of the flag.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{image, jersey});

        holder.flagImage.setImageDrawable(layers);
        holder.nameText.setText(teamNames[position]);

        Typeface impact = Typeface.createFromAsset(context.getAssets(), "fonts/Impact.ttf");
        holder.nameText.setTypeface(impact);

        //Styling
        if(position == selectedPosition) {
            holder.container.setBackgroundResource(R.drawable.background_choose_field_clicked);
        }else{
            holder.container.setBackgroundResource(R.drawable.background_choose_field);
        }


    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // rv must be the RecyclerView this adapter is attached to; NO_POSITION from it means the
        // view has no current position, and the tap is dropped.
        int viewPosition = recyclerView.getChildAdapterPosition(v);
        if(viewPosition == RecyclerView.NO_POSITION) {
            return;
        }

        setSelectedPosition(viewPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return flagIcons.length();
    }

}
