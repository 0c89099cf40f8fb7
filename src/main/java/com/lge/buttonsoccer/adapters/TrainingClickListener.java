/*
 * Moves the training highlight on tap: it saves the old training_clicked as previous_training,
 * stores the tapped position, paints this row directly and rebinds the old one, which then gets
 * the plain background. For example, with row 1 highlighted, tapping row 3 stores 1 and 3 and then
 * rebinds row 1.
 */
package com.lge.buttonsoccer.adapters;

import android.view.View;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;

class TrainingClickListener implements View.OnClickListener {
    final TrainingAdapter adapter;
    final int position;
    final TrainingViewHolder holder;

    TrainingClickListener(TrainingAdapter adapter, int position, TrainingViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // apply updates the in-memory values at once, so the reads that follow see both writes.
        adapter.preferences.edit().putInt("previous_training", adapter.preferences.getInt("training_clicked", adapter.selectedTraining)).apply();
        adapter.preferences.edit().putInt("training_clicked", position).apply();
        // The new row is highlighted directly, and the stored previous index is passed to
        // adapter.notifyItemChanged.
        holder.container.setBackgroundResource(R.drawable.background_choose_field_clicked);
        adapter.notifyItemChanged(adapter.preferences.getInt("previous_training", adapter.selectedTraining));
        SoundEffectPlayer.getInstance(adapter.activity).playClickSound();
    }
}
