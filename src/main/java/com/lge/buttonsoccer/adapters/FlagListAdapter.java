/*
 * Binds flag images and team names into the choose_flags row layout and keeps a single selected
 * index. Each inflated row gets the adapter as its click listener. onClick turns the tapped view
 * into an adapter position via the stored RecyclerView and passes it to setSelectedPosition, which
 * triggers a full rebind so the clicked background moves to the new row.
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

public class FlagListAdapter extends RecyclerView.Adapter<FlagListViewHolder> implements View.OnClickListener {

    private TypedArray flagIcons;
    private String[] teamNames;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * NO_POSITION at start means no row matches and all rows show the plain background;
     * getSelectedPosition returns it unchanged until something is chosen.
     */
    private int selectedPosition;

    public FlagListAdapter(Context context, TypedArray flagIcons, String[] teamNames, RecyclerView rv) {
        this.context = context;
        this.flagIcons = flagIcons;
        this.teamNames = teamNames;
        this.recyclerView = rv;
        this.selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public FlagListViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {

        //Inflando layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_flags, parent, false);

        view.setOnClickListener(this);

        return new FlagListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlagListViewHolder holder, int position) {
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();

        holder.flagImage.setImageDrawable(ResourcesCompat.getDrawable(res, flagIcons.getResourceId(position, 0), theme));
        holder.nameText.setText(teamNames[position]);

        // The typeface is read from assets on each bind; createFromAsset throws if
        // fonts/Impact.ttf is absent.
        Typeface impact = Typeface.createFromAsset(context.getAssets(), "fonts/Impact.ttf");
        holder.nameText.setTypeface(impact);

        //Styling
        if(selectedPosition == position) {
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
        int viewPosition = recyclerView.getChildAdapterPosition(v);
        // A tap on a view without an adapter position, such as one being removed, leaves the
        // selection as it is.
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
