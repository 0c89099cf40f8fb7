/*
 * Holds the views of one choose_training row: image and name are filled on bind, frame receives
 * the click listener that TrainingAdapter attaches on each bind, and container carries the clicked
 * or plain background. Any id missing from the layout leaves its field null.
 */
package com.lge.buttonsoccer.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lge.buttonsoccer.R;

public class TrainingViewHolder extends RecyclerView.ViewHolder {

    public ImageView trainingImage;
    public TextView trainingName;
    public FrameLayout frame;
    public LinearLayout container;

    public TrainingViewHolder(View itemView) {
        super(itemView);
        this.trainingImage = itemView.findViewById(R.id.trainingImage);
        this.trainingName = itemView.findViewById(R.id.trainingName);
        this.frame = itemView.findViewById(R.id.frameLayoutTraining);
        this.container = itemView.findViewById(R.id.background);
    }
}
