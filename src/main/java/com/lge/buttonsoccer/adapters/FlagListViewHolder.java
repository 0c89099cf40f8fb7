/*
 * Caches the flag image, team name and background container of one choose_flags row so
 * FlagListAdapter can bind without repeated lookups; each field is null if the inflated layout
 * lacks that id.
 */
package com.lge.buttonsoccer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lge.buttonsoccer.R;

public class FlagListViewHolder extends RecyclerView.ViewHolder {

    public ImageView flagImage;
    public TextView nameText;
    public LinearLayout container;

    public FlagListViewHolder(View itemView) {
        super(itemView);
        this.flagImage = itemView.findViewById(R.id.teamFlag);
        this.nameText = itemView.findViewById(R.id.teamName);
        this.container = itemView.findViewById(R.id.background);
    }
}
