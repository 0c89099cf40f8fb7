/*
 * Lists trainings with icon and name, keeping the highlighted row in SharedPreferences under
 * training_clicked rather than in a field. Each bind attaches a fresh TrainingClickListener to the
 * row frame, holding that position and holder. The listener rewrites the preference and asks the
 * adapter to rebind the old row, which then compares against the new stored value.
 */
package com.lge.buttonsoccer.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;

public class TrainingAdapter extends RecyclerView.Adapter<TrainingViewHolder> {

    protected TypedArray trainingIcons;
    protected String[] trainingNames;
    protected Activity activity;
    /**
     * Refreshed from trainingSelectedKey on each bind and read by TrainingClickListener as a
     * fallback; it stays 0 until the first bind.
     */
    protected int selectedTraining;
    protected SharedPreferences preferences;

    // passing in the workouts array into the constructor
    public TrainingAdapter(TypedArray trainingIcons, String[] trainingNames, Activity activity, SharedPreferences preferences) {
        this.trainingIcons = trainingIcons;
        this.trainingNames = trainingNames;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public TrainingViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {

        //Inflando layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_training, parent, false);


        return new TrainingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrainingViewHolder holder, int position) {
        Resources res = activity.getResources();
        Resources.Theme theme = activity.getTheme();

        selectedTraining = preferences.getInt(GameSettings.trainingSelectedKey,0);

        // An icon entry with no resource id gives 0, which is not a drawable id.
        holder.trainingImage.setImageDrawable(ResourcesCompat.getDrawable(res, trainingIcons.getResourceId(position, 0), theme));
        holder.trainingName.setText(trainingNames[position]);

        Typeface impact = Typeface.createFromAsset(activity.getAssets(), "fonts/Impact.ttf");
        holder.trainingName.setTypeface(impact);

        //Styling
        holder.frame.setOnClickListener(new TrainingClickListener(this, position, holder));

        // With no stored click, the default 0 highlights the first row.
        if(position == preferences.getInt("training_clicked", 0)) {
            holder.container.setBackgroundResource(R.drawable.background_choose_field_clicked);
        }else{
            holder.container.setBackgroundResource(R.drawable.background_choose_field);
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from the names, so trainingIcons needs at least as many entries.
        return trainingNames.length;
    }

}
