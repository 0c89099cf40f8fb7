/*
 * Pass-and-play setup screen that shows two teams and a field, lets the user change each in a
 * separate picker, and starts the local match. Choices are read from prefs in onCreate and changed
 * through SelectTeamActivity results (request 1) or SelectFieldActivity results (request 3).
 * setTeam and setFieldType draw them, and saveChoices writes them back after every accepted
 * result. startGame packs both players' current coat and uniform into a GameDataBean and hands it
 * to PassAndPlay. The Bluetooth menu reads the same prefs keys, so a team chosen here is also the
 * one offered in a Bluetooth match.
 */
package com.lge.buttonsoccer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import br.com.zenlato.widget.CircleImageView;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.network.ThemeHelper;
import com.lge.buttonsoccer.activities.cocos.match.PassAndPlay;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;

public class ChoosePreferencesActivity extends BaseActivity {
    /**
     * Current selections for both players, set only through setTeam and persisted by saveChoices.
     */
    protected int player1Uniform;
    protected int player1Coat;
    protected int player2Uniform;
    protected int player2Coat;
    protected Button startButton;
    protected Button backButton;
    protected ImageView player1Flag;
    protected ImageView player2Flag;
    protected TextView player1NameText;
    protected TextView player2NameText;
    protected TextView fieldNameText;
    protected LinearLayout preferencesLayout;
    protected LinearLayout   player1Layout;
    protected LinearLayout   player2Layout;
    protected LinearLayout fieldLayout;
    protected LinearLayout secondPlayerLayout;
    protected TextView       cpuTeamLabel;
    protected TextView       myTeamLabel;
    protected TextView       fieldLabel;
    protected ImageView      fieldImage;
    /**
     * Holds a field radio-button view id, not an index; ThemeHelper converts it to and from the
     * index the field picker uses.
     */
    protected int            fieldId;
    // User profile
    private CircleImageView profilePicture;
    private TextView nameText;
    private TextView rankText;
    private TextView currencyText;
    private ProgressBar progressBar;
    /**
     * Indexed by the position of a coat id within flagIds, whereas coatBackResources is indexed
     * directly by uniform id. Both TypedArrays are recycled in onDestroy.
     */
    private TypedArray coatResources;
    private TypedArray coatBackResources;
    private String[] flagNames;
    private int[] flagIds;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        applyImmersiveMode();
    }

    /**
     * Any id other than the futsal or sand radio ids, including an unknown value from prefs, falls
     * back to grass. Thumbnail, name and screen background are updated together.
     */
    protected void setFieldType(int fieldId) {
        this.fieldId = fieldId;
        switch (fieldId) {
            case R.id.taco_radiobutton:
                fieldImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.thumb_futsal, getTheme()));
                fieldNameText.setText(R.string.futsal);
                preferencesLayout.setBackgroundResource(R.drawable.bg_futsal);
                break;
            case R.id.sand_radiobutton:
                fieldImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.thumb_sand, getTheme()));
                fieldNameText.setText(R.string.sand);
                preferencesLayout.setBackgroundResource(R.drawable.bg_sand);
                break;
            case R.id.grass_radiobutton:
            default:
                fieldImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.thumb_grass, getTheme()));
                fieldNameText.setText(R.string.grass);
                preferencesLayout.setBackgroundResource(R.drawable.bg_grass);
                break;
        }
    }

    /**
     * The coat id is looked up in flagIds, and its position picks both the coat image and the team
     * name, so coatId must be one of the flagIds values. For example, a coat id found at position
     * 3 uses coatsRes[3] and flagsName[3]. The uniform id indexes coatsBack directly, and a
     * missing resource at either position falls back to flag_loading.
     */
    protected void setTeam(GameSettings.PlayerId playerId, int coatId, int uniformId) {
        final int arrayPos = GameSettings.indexOf(flagIds, coatId);
        final Drawable coat = ResourcesCompat.getDrawable(getResources(),
                coatResources.getResourceId(arrayPos, R.drawable.flag_loading), getTheme());
        final Drawable uniform = ResourcesCompat.getDrawable(getResources(),
                coatBackResources.getResourceId(uniformId, R.drawable.flag_loading), getTheme
                        ());
        final String name = flagNames[arrayPos];

        if (GameSettings.PlayerId.P1 == playerId) {
            // The layer order draws the uniform first and the coat on top of it.
            player1Flag.setImageDrawable(new LayerDrawable(new Drawable[]{uniform, coat}));
            player1NameText.setText(name);
            player1Coat = coatId;
            player1Uniform = uniformId;
        } else {
            // Any id other than P1 is treated as player 2.
            player2Flag.setImageDrawable(new LayerDrawable(new Drawable[]{uniform, coat}));
            player2NameText.setText(name);
            player2Coat = coatId;
            player2Uniform = uniformId;
        }
    }

    @Override
    public void onSignedIn() {
        // Shows the spinner before the base class runs its sign-in handling.
        progressBar.setVisibility(View.VISIBLE);
        super.onSignedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results leave the choices unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // Choose team:
                    // Both player buttons use request code 1, so the returned player extra,
                    // defaulting to P1, decides which side changes. Missing coat or uniform extras
                    // default to 0.
                    final int playerId = data.getIntExtra("player", GameSettings.PlayerId.P1.getId());
                    final int coat = data.getIntExtra("coat", 0);
                    final int uniform = data.getIntExtra("uniform", 0);
                    setTeam(GameSettings.PlayerId.fromId(playerId), coat, uniform);

                    // Writes the current choices to prefs so they survive leaving the screen.
                    saveChoices();

                    trackEvent("game_preferences", "team_chosen",
                            "coat " + coat + ", uniform " + uniform);
                    break;
                case 3: // Choose field
                    final int field = data.getIntExtra("field", 0);
                    // The picker returns a field index, which is converted back to a radio id
                    // before setFieldType stores it.
                    setFieldType(ThemeHelper.getFieldRadioId(field));

                    saveChoices();

                    trackEvent("game_preferences", "field_chosen",
                            String.valueOf(field));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Computed before the switch because both the team picker and the field picker receive the
        // current field index.
        int fieldIndex = ThemeHelper.getFieldIndex(fieldId);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.player1:
                Intent teams = new Intent(this, SelectTeamActivity.class);
                teams.putExtra("field", fieldIndex);
                teams.putExtra("coat", player1Coat);
                teams.putExtra("uniform", player1Uniform);
                teams.putExtra("player", GameSettings.PlayerId.P1.getId());
                startActivityForResult(teams, 1);
                break;
            case R.id.player2:
                Intent teams2 = new Intent(this, SelectTeamActivity.class);
                teams2.putExtra("field", fieldIndex);
                teams2.putExtra("coat", player2Coat);
                teams2.putExtra("uniform", player2Uniform);
                teams2.putExtra("player", GameSettings.PlayerId.P2.getId());
                startActivityForResult(teams2, 1);
                break;
            case R.id.fieldLayout:
                Intent fields = new Intent(this, SelectFieldActivity.class);
                fields.putExtra("field", fieldIndex);
                startActivityForResult(fields, 3);
                break;
            case R.id.startButton:
                startGame();
                break;
            default:
                break;
        }
        // The profile frame has no case in the switch, so its click reaches only this base-class
        // call.
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After recycling, setTeam must not run again, since it reads these arrays.
        coatResources.recycle();
        coatBackResources.recycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_choose_preferences);

        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf");

        player1Flag = findViewById(R.id.teamPlayerOne);
        player2Flag = findViewById(R.id.teamPlayerTwo);
        fieldImage = findViewById(R.id.fieldChooser);
        fieldNameText = findViewById(R.id.field_name);
        preferencesLayout = findViewById(R.id.matchPreferencesLayout);
        player1Layout = findViewById(R.id.player1);
        player1Layout.setOnClickListener(this);
        player2Layout = findViewById(R.id.player2);
        player2Layout.setOnClickListener(this);
        fieldLayout = findViewById(R.id.fieldLayout);
        fieldLayout.setOnClickListener(this);
        player1NameText = findViewById(R.id.teamPlayerOneName);
        player2NameText = findViewById(R.id.teamPlayerTwoName);
        myTeamLabel = findViewById(R.id.myTeamLabel);
        myTeamLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        cpuTeamLabel = findViewById(R.id.cpuTeamLabel);
        cpuTeamLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        fieldLabel = findViewById(R.id.fieldLabel);
        fieldLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        startButton = findViewById(R.id.startButton);
        startButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        startButton.setOnClickListener(this);
        backButton = findViewById(R.id.btn_back);
        backButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf"));
        backButton.setOnClickListener(this);

        // These arrays must be loaded before the setTeam calls below, which index into them.
        coatResources = getResources().obtainTypedArray(R.array.coatsRes);
        flagNames = getResources().getStringArray(R.array.flagsName);
        flagIds = getResources().getIntArray(R.array.flagsId);
        coatBackResources = getResources().obtainTypedArray(R.array.coatsBack);

        secondPlayerLayout = findViewById(R.id.layoutSecondPlayer);

        // Set both teams
        player1Uniform = this.prefs.getInt("uniform1", 2);
        // The defaults (coat 6 and uniform 2 for player 1, coat 2 and uniform 4 for player 2)
        // match those the Bluetooth menu uses for the same keys.
        player1Coat = this.prefs.getInt("coatId1", 6);
        setTeam(GameSettings.PlayerId.P1, player1Coat, player1Uniform);
        player2Uniform = this.prefs.getInt("uniform2", 4);
        player2Coat = this.prefs.getInt("coatId2", 2);
        setTeam(GameSettings.PlayerId.P2, player2Coat, player2Uniform);

        //User profile
        FrameLayout userProfile = findViewById(R.id.fl_user_profile);
        userProfile.setOnClickListener(this);

        profilePicture = findViewById(R.id.ci_profile_picture);
        progressBar = findViewById(R.id.progress_profile_picture);
        progressBar.setVisibility(View.GONE);

        nameText = findViewById(R.id.txt_user_name);
        nameText.setTypeface(font);
        rankText = findViewById(R.id.txt_rank);
        rankText.setTypeface(font);
        currencyText = findViewById(R.id.txt_currency);
        currencyText.setTypeface(font);

        // Loaded last because setFieldType needs fieldImage, fieldNameText and preferencesLayout
        // already bound.
        fieldId = this.prefs.getInt("field", R.id.grass_radiobutton);
        setFieldType(fieldId);
    }

    @Override
    public void onProfilePictureLoaded(final UserProfile.Type type, boolean updateGiftList) {
        if (getUser().getProfileType() == type) {
            refreshProfile();
        }
    }

    @Override
    public void onProfileUpdated() {
        // Spinner and picture follow the loading state; once loading ends, the own profile type is
        // passed on, so refreshProfile runs.
        if (getUser().isLoadingPicture()) {
            progressBar.setVisibility(View.VISIBLE);
            profilePicture.setImage(getUser().getUserProfilePicture());
        } else {
            progressBar.setVisibility(View.GONE);
            onProfilePictureLoaded(getUser().getProfileType(), true);
        }

        nameText.setText(getUser().getName());
        rankText.setText("-");
        currencyText.setText("-");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies immersive mode on every resume.
        onWindowFocusChanged(true);
        nameText.setText(getUser().getName());
    }

    /**
     * Writes all five values at once, so saving after one team change also rewrites the field and
     * the other player's team. apply() stores them asynchronously.
     */
    protected void saveChoices() {
        final SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("coatId1", player1Coat);
        editor.putInt("uniform1", player1Uniform);
        editor.putInt("coatId2", player2Coat);
        editor.putInt("uniform2", player2Uniform);
        editor.putInt("field", fieldId);
        editor.apply();
    }

    /**
     * Player names come from the two label views, not from the chosen team names.
     */
    protected void startGame() {
        final UserBean player1 = new UserBean();
        player1.setCoatId(player1Coat);
        player1.setUniformId(player1Uniform);
        player1.setName(myTeamLabel.getText().toString());
        player1.setPicPath("stub");

        final UserBean player2 = new UserBean();
        player2.setCoatId(player2Coat);
        player2.setUniformId(player2Uniform);
        player2.setName(cpuTeamLabel.getText().toString());
        player2.setPicPath("stub");

        final GameDataBean gameData = new GameDataBean();
        gameData.setGameMode(GameSettings.GameMode.PASS_AND_PLAY.ordinal());
        gameData.setLeftPlayer(player1);
        gameData.setRightPlayer(player2);
        gameData.setPlayer(1);

        final Intent intent = new Intent(this, PassAndPlay.class);
        intent.putExtra("add_id", getString(R.string.ad_id_interstitial_pass_and_play));
        intent.putExtra("screen_name", "pass_and_play_game");
        intent.putExtra("game_data", gameData);
        startActivity(intent);
        // Music is released and this screen is finished, so it does not stay on the back stack
        // under the match.
        MusicPlayer.releaseMusic();
        finish();
    }

    /**
     * Skips view updates when isActive returns false; otherwise it shows the user's picture and
     * hides the spinner.
     */
    public void refreshProfile() {
        if (!isActive()) {
            return;
        }
        User user = getUser();
        profilePicture.setImage(user.getUserProfilePicture());
        progressBar.setVisibility(View.GONE);
    }
}
