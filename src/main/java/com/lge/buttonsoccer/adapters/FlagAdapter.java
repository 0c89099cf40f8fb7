/*
 * Shows flags with team names as RecyclerView rows and tracks one selected row. The adapter itself
 * is the click listener of every item view. A tap maps the view back to its adapter position
 * through the RecyclerView given to the constructor, stores it and rebinds all rows, so only that
 * row carries the clicked background.
 */
package com.lge.buttonsoccer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.lge.buttonsoccer.R;

public class FlagAdapter extends RecyclerView.Adapter<FlagViewHolder> implements View.OnClickListener {

    private TypedArray flagIcons;
    private String[] teamNames;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Starts as NO_POSITION, which no bound position equals, so nothing is highlighted until a tap
     * or a call to setSelectedPosition.
     */
    private int selectedPosition;

    public FlagAdapter(Context context, TypedArray flagIcons, String[] teamNames, RecyclerView rv) {
        this.context = context;
        this.flagIcons = flagIcons;
        this.teamNames = teamNames;
        this.recyclerView = rv;
        this.selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public FlagViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {

        //Inflando layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_flags, parent, false);
        
        view.setOnClickListener(this);

        return new FlagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlagViewHolder holder, int position) {
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();

        // flagIcons must hold a drawable for each position and teamNames at least getItemCount
        // entries; an entry with no resource yields id 0, which is not a drawable.
        holder.flagImage.setImageDrawable(ResourcesCompat.getDrawable(res, flagIcons.getResourceId(position, 0), theme));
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
        // Rebinding every row is what clears the old highlight, since onBindViewHolder picks the
        // background by comparing with selectedPosition.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // rv must be the RecyclerView this adapter is attached to; it returns NO_POSITION for a
        // view that is no longer bound.
        int viewPosition = recyclerView.getChildAdapterPosition(v);
        //Ignora toque sem posição válida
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
