/*
 * Holds the three child views of a row that FlagAdapter binds: the flag ImageView, the name
 * TextView and the LinearLayout whose background marks selection, each found once at construction.
 */
package com.lge.buttonsoccer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lge.buttonsoccer.R;

public class FlagViewHolder extends RecyclerView.ViewHolder {

    public ImageView flagImage;
    public TextView nameText;
    public LinearLayout container;

    public FlagViewHolder(View itemView) {
        super(itemView);
        this.flagImage = itemView.findViewById(R.id.teamFlag);
        this.nameText = itemView.findViewById(R.id.teamName);
        this.container = itemView.findViewById(R.id.background);
    }
}
