/*
 * Shows the pause screen for a training mission. onCreate reads the mission index from the intent,
 * fills the title and description, and sends both button clicks to onClick. Resume and the back
 * key both finish with result 1002. The menu button only opens a confirmation dialog, and
 * ExitClickListener finishes with 1001 if the player agrees. An ad banner is sized from the
 * description view once it is laid out, and onResume releases the menu music.
 */
package com.lge.buttonsoccer.activities.gamemenus.training;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.lge.buttonsoccer.network.AdBanner;

public class TrainingDescriptionActivity extends BaseActivity {
    TextView descriptionText;
    TextView titleText;
    TextView objectiveLabel;
    Button menuButton;
    Button resumeButton;

    @Override
    public void onBackPressed() {
        // Back uses the same result code as the resume button, and it is set before the base
        // handling runs so it is in place if that handling finishes the activity.
        setResult(1002);
        super.onBackPressed();
    }

    /**
     * The profile callbacks required by BaseActivity have nothing to update on this screen.
     */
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
            case R.id.buttonTrainingMenu:
                // The activity is not finished here; it stays open unless the player confirms, in
                // which case ExitClickListener finishes it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                alertDialogBuilder.setMessage(R.string.concede);
                alertDialogBuilder.setPositiveButton(R.string.yes, new ExitClickListener(this));
                alertDialogBuilder.setNegativeButton(R.string.no, new CancelClickListener(this));
                alertDialogBuilder.show();
                break;
            case R.id.buttonTraningResume:
                // Same result code as onBackPressed, so both ways of leaving look alike to the
                // caller.
                setResult(1002);
                finish();
                break;
        }
        // Runs for every clicked view, including ids not matched above.
        super.onClick(view);
    }

    /**
     * Configures the layout
     * It follows the general rules {@link BaseActivity#onCreate(Bundle)}
     * @param savedInstanceState saved
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description_training);
        titleText = findViewById(R.id.txtTrainingTitle);
        objectiveLabel = findViewById(R.id.txtLabelObjective);
        descriptionText = findViewById(R.id.txtTrainingDescription);
        menuButton = findViewById(R.id.buttonTrainingMenu);
        resumeButton = findViewById(R.id.buttonTraningResume);
        // All five text views get the Impact font loaded from the app's assets.
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        objectiveLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        descriptionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        menuButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        resumeButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        // Indexes 0 to 4 pick the mission, and a missing extra gives 0. Any other value matches no
        // case and leaves both texts as the layout defines them.
        int selectedMission = getIntent().getIntExtra(GameSettings.trainingSelectedKey, 0);
        switch (selectedMission) {
            case 0:
                titleText.setText(R.string.mobility);
                descriptionText.setText(R.string.mobility_description);
                break;
            case 1:
                titleText.setText(R.string.ballpossession);
                descriptionText.setText(R.string.ballpossession_description);
                break;
            case 2:
                titleText.setText(R.string.kick);
                descriptionText.setText(R.string.kick_description);
                break;
            case 3:
                titleText.setText(R.string.defense);
                descriptionText.setText(R.string.defense_description);
                break;
            case 4:
                titleText.setText(R.string.gameskill);
                descriptionText.setText(R.string.gameskill_description);
        }

        menuButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        View descriptionView = findViewById(R.id.descriptionView);

        // The listener fires on every layout change, so AdBanner.show can be called more than
        // once. Each call uses the view's current measured width.
        descriptionView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            AdBanner.show(this, bannerContainer, v.getWidth()));
    }

    /**
     * Releases the menu music and updates the layout's visuals
     * It follows the general rules {@link BaseActivity#onResume()}.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the MusicPlayer singleton, so a later getInstance builds a fresh player.
        MusicPlayer.releaseMusic();
        applyImmersiveMode();
        trackScreen("training_pause");
    }

}
