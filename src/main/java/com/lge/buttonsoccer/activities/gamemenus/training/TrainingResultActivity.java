/*
 * Shows the outcome of a training mission and hands a result code back to the caller: 1003 for
 * Repeat, 1013 for Next and 1001 for either exit button. onCreate reads the passed flag from the
 * intent and the saved mission index from default shared preferences, then picks which buttons are
 * visible. Only the Next path changes and saves progress. Back is ignored, so the screen can only
 * be left through a button.
 */
package com.lge.buttonsoccer.activities.gamemenus.training;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.lge.buttonsoccer.network.AdBanner;
import com.lge.buttonsoccer.network.ThemeHelper;
import com.lge.buttonsoccer.audio.MusicPlayer;

public class TrainingResultActivity extends BaseActivity {
    SharedPreferences sharedPrefs;
    /**
     * Saved mission index, 0 to 4, stored in preferences under the same key string the description
     * screen reads from its intent.
     */
    int progress;
    /**
     * Taken from the intent extra; a missing extra counts as failed.
     */
    boolean passed;

    /**
     * Progress of the training is updated
     * If it's currently the last saved training, it doesn't get advanced.
     */
    private void advanceProgress() {

        // 4 is the last mission, so progress stops there. For example, 2 is saved as 3, but 4 is
        // saved as 4 again.
        if(progress != 4) {
            progress++;
        }
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        // apply() writes in the background; the field is already updated, so nothing here waits
        // for the write.
        editor.putInt(GameSettings.trainingSelectedKey, progress);
        editor.apply();

    }

    /**
     * Left empty so back does nothing and a result code is always chosen through a button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onProfilePictureLoaded(UserProfile.Type type, boolean ok) {
    }

    @Override
    public void onProfileUpdated() {
    }

    /**
     * Method that manages the clicks for the activity
     * It follows the general rules {@link BaseActivity#onClick(View)}
     * @param view view that was clicked
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnRepeat:
                setResult(1003);
                break;
            case R.id.btnNext:
                setResult(1013);
                // Only Next advances progress; Repeat and the exit buttons leave the saved index
                // as it was.
                advanceProgress();
                break;
            case R.id.btnExit:
            case R.id.btnFullExit:
                setResult(1001);
                break;
        }
        // Every click finishes the screen. An id not listed above leaves the default result in
        // place.
        finish();
        super.onClick(view);
    }

    /**
     * Configures the layout according to the passed information
     * It follows the general rules {@link BaseActivity#onCreate(Bundle)}
     * @param savedInstanceState saved
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_result);
        ThemeHelper.applyTheme(this);
        passed = getIntent().getBooleanExtra(GameSettings.trainingStatusKey, false);
        ColorDrawable d = new ColorDrawable();
        d.setAlpha(204);
        getWindow().setBackgroundDrawable(d);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0, the first mission, when nothing has been saved yet.
        progress = sharedPrefs.getInt(GameSettings.trainingSelectedKey, 0);
        TextView resultText = findViewById(R.id.txtTraining);
        resultText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        TextView descriptionView = findViewById(R.id.txtCongrats);
        descriptionView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        Button exitButton = findViewById(R.id.btnExit);
        exitButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        Button repeatButton = findViewById(R.id.btnRepeat);
        repeatButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        Button nextButton = findViewById(R.id.btnNext);
        nextButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        Button fullExitButton = findViewById(R.id.btnFullExit);
        fullExitButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));

        exitButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fullExitButton.setOnClickListener(this);

        // Hidden by default; it is shown only after passing the last mission.
        fullExitButton.setVisibility(View.GONE);

        // Failed: Repeat and Exit stay available and Next is hidden.
        if(!passed) {
            resultText.setText(R.string.training_incomplete);
            descriptionView.setText(R.string.try_again);
            nextButton.setVisibility(View.GONE);
            repeatButton.setVisibility(View.VISIBLE);

        } else {
            nextButton.setVisibility(View.VISIBLE);
            repeatButton.setVisibility(View.GONE);
            // Passed the last mission (progress 4): every other button is hidden, leaving only
            // full exit, which returns 1001 like Exit.
            if(progress == 4) {
                nextButton.setVisibility(View.GONE);
                repeatButton.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);
                fullExitButton.setVisibility(View.VISIBLE);
            }
        }
        // The hardware volume keys then adjust the music stream, which both the music player and
        // the sound pool play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        View resultView = findViewById(R.id.resultView);

        // The banner is sized from the result view's width after each layout change, so it may be
        // shown more than once.
        resultView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            AdBanner.show(this, bannerContainer, v.getWidth()));
    }

    /**
     * Turns off the menu music
     * It follows the general rules {@link BaseActivity#onResume()}.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Releases and clears the menu music singleton while the result is shown.
        MusicPlayer.releaseMusic();
        trackScreen("training_end");
    }
}
