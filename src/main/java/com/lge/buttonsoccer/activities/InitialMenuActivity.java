/*
 * Main menu screen. onCreate binds the buttons, and every click goes through one debounced
 * onClick. That handler starts another activity for a result, swaps a fragment into
 * fl_fragment_container, shows a dialog, or toggles the sound and music preferences. The four game
 * buttons on the arc also take raw touches: onTouch feeds a GestureDetector whose taps become
 * performClick, while drags rotate the arc around the bottom-right screen corner and
 * counter-rotate the buttons. Sign-in callbacks from the base class set the achievements button
 * state and the profile picture, name and spinner. onResume restores the sound and music icons
 * from the same preference keys that onClick writes.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.zenlato.widget.CircleImageView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.audio.AudioController;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.bluetooth.BluetoothHelper;
import com.lge.buttonsoccer.AppRater;
import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.fragments.InfoFragment;
import com.lge.buttonsoccer.fragments.MoreFragment;
import com.lge.buttonsoccer.fragments.ProfileFragment;
import com.lge.buttonsoccer.models.user.User;
import com.lge.buttonsoccer.models.user.UserProfile;
import com.ogaclejapan.arclayout.ArcLayout;

public class InitialMenuActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Never assigned in this code, so it keeps Java's default of 0 and onTouch clamps the arc's
     * lower bound at 0 degrees.
     */
    private static float minRotationLimit;
    /**
     * Upper bound, in degrees, for the arc's rotation. When the clamp reaches it, the four game
     * buttons are set to its negation.
     */
    private static float maxRotationLimit = 28.0f;
    private ImageView achievementsButton;
    private ArcLayout arcLayout;
    private RelativeLayout backgroundLayout;
    private ImageView bluetoothButton;
    private TextView currencyText;
    GestureDetector gestureDetector;
    private ImageView infoButton;
    /**
     * elapsedRealtime, in milliseconds, of the last accepted click. onClick drops any click that
     * arrives within 500 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * Raw screen coordinates of the previous touch event. Each ACTION_MOVE measures its angle from
     * this point and then overwrites it, so the rotation is applied in small steps.
     */
    private Point lastTouchPoint;
    private ImageView musicOffButton;
    private ImageView musicOnButton;
    private ImageView passPlayButton;
    private CircleImageView profilePicture;
    private ProgressBar profileProgress;
    private TextView rankText;
    private ImageView playButton;
    /**
     * Display size in pixels, filled in by onCreate. The point (x, y) is the bottom-right corner
     * that drags rotate the arc around.
     */
    private Point screenSize;
    private ImageView soundOffButton;
    private ImageView soundOnButton;
    private RelativeLayout topRightLayout;
    private ImageView trainingButton;
    private TextView userNameText;

    /**
     * A disabled achievements button stays visible but is dimmed to 40% opacity; enabling it
     * restores full opacity.
     */
    private void setAchievementsEnabled(boolean enable) {
        if (enable) {
        	this.achievementsButton.setEnabled(true);
        	this.achievementsButton.setAlpha(1f);
        } else {
        	this.achievementsButton.setEnabled(false);
        	this.achievementsButton.setAlpha(0.4f);
        }
    }

    /**
     * Called from onCreate and from onNewIntent. A null action is ignored. The simulated click
     * goes through onClick, including its 500 ms guard, and opens InfoFragment.
     */
    private void handleIntentAction() {
        String action = getIntent().getAction();
        if (action != null && action.equals("com.lge.buttonsoccer.OPEN_INFOS_MENU")) {
            this.infoButton.performClick();
        }
    }

    /**
     * Builds a dialog from dialog_simple_text with a transparent window and no title; no buttons
     * are added here.
     */
    private void showNewsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_simple_text, null);
        ScrollView contentScrollView = dialogView.findViewById(R.id.scroll_content);
        TextView titleTextView = dialogView.findViewById(R.id.txt_title);
        TextView contentTextView = dialogView.findViewById(R.id.txt_content);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
            // The background is fully transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleTextView.setText(R.string.news);
        contentTextView.setText(getString(R.string.news_content));
        // Starts the text at the top before the dialog appears.
        contentScrollView.scrollTo(0, 0);
        dialog.show();
    }

    @Override
    public void onSignedIn() {
    	// The spinner is shown before delegating to the base class. onProfileUpdated or
    	// loadGameProfile hides it once the picture is ready.
    	this.profileProgress.setVisibility(View.VISIBLE);
    	super.onSignedIn();
    	
        setAchievementsEnabled(true);
    }

    @Override
    protected void onFlowEnded() {
        // The profile type is read before setAsGuest is called, so the sign_out event records the
        // type being left. A guest logs nothing.
        if (getUser().getProfileType() != UserProfile.Type.GUEST) {
            trackEvent("profile", "sign_out", getUser().getProfileType().toString());
        }
        setAchievementsEnabled(false);
        getUser().setAsGuest();
    }

    @Override
    public void onBackPressed() {
        // One back-stack entry means this press pops the last fragment and returns to the bare
        // menu, so the home screen is tracked again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            trackScreen("home");
        }
        // Audio is released before super.onBackPressed when it finishes the activity; closing a
        // panel keeps it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            AudioController.getInstance().release();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    	// Only the Bluetooth (when available), pass-and-play and training cases set this. It is
    	// launched after the switch with REQUEST_MENU.
    	Intent intent = null;
        // ignore clicks arriving less than 500 ms after the previous one
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 500) {
            return;
        }
        // Example: after a click accepted at 1000 ms, a click at 1300 ms is dropped (300 < 500)
        // and leaves lastClickTime unchanged; a click at 1600 ms passes. Dropped clicks also skip
        // super.onClick.
        this.lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.img_bluetooth:
                if (BluetoothHelper.isAvailable()) {
                    intent = new Intent(this, BluetoothMenuActivity.class);
                    // resumed is the base class flag. It is cleared only on this path, just before
                    // the Bluetooth menu is launched.
                    this.resumed = false;
                    break;
                }
                // Without Bluetooth support, intent stays null and no activity starts. The dialog
                // cannot be dismissed with back or by touching outside it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setMessage(R.string.bluetooth_unsupported_message);
                builder.setCancelable(false);
                // The button only closes the dialog.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int i) {
                		// won't do anything
                    }
                });
                builder.show();
                break;
            case R.id.img_info:
                replaceFragment(R.id.fl_fragment_container, new InfoFragment(), InfoFragment.class.getName());
                break;
            case R.id.img_more:
                replaceFragment(R.id.fl_fragment_container, new MoreFragment(), MoreFragment.class.getName());
                break;
            case R.id.img_settings:
                // Settings only hides the top-right group; no screen is opened.
                this.topRightLayout.setVisibility(View.GONE);
                break;
            case R.id.img_pass_play:
                intent = new Intent(this, ChoosePreferencesActivity.class);
                break;
            case R.id.img_share:
                // The share chooser is started directly rather than through intent, so no result
                // is requested and REQUEST_MENU is not used.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.try_smart_truco_for_android));
                shareIntent.putExtra("android.intent.extra.TEXT", getString(R.string.message_invite_friends) + " https://play.google.com/store/apps/details?id=com.lge.buttonsoccer");
                Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_with));
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooserIntent);
                trackEvent("share", "button_soccer_app");
                break;
            case R.id.img_training:
                intent = new Intent(this, TrainingMenuActivity.class);
                break;
            case R.id.img_play:
            	// Online play is started straight away for a signed-in user; a user who is not
            	// signed in gets an explanatory dialog instead.
            	if (getUser().isSignedIn()) {
                    startActivityForResult(new Intent(this, OnlineMenuActivity.class), GameSettings.REQUEST_MENU);
                } else {
                	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                	alertBuilder.setTitle(R.string.ops);
                	alertBuilder.setMessage(R.string.must_be_signed_in);
                	alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                        	// won't do anything
                        }
                    });
                	alertBuilder.show();
                }
            	break;
            case R.id.img_sound_on:
            	// The sound and music cases write the same keys that onResume reads (default
            	// true). Each swaps its paired icons so only one of the pair is visible.
            	savePreference("sound", false);
                this.soundOnButton.setVisibility(View.GONE);
                this.soundOffButton.setVisibility(View.VISIBLE);
                trackEvent("settings", "sound", "off");
            	break;
            case R.id.img_sound_off:
            	savePreference("sound", true);
                this.soundOnButton.setVisibility(View.VISIBLE);
                this.soundOffButton.setVisibility(View.GONE);
                trackEvent("settings", "sound", "on");
            	break;
            case R.id.img_music_on:
            	savePreference("music", false);
                this.musicOnButton.setVisibility(View.GONE);
                this.musicOffButton.setVisibility(View.VISIBLE);
                MusicPlayer.pauseMusic();
                trackEvent("settings", "music", "off");
            	break;
            case R.id.img_music_off:
            	savePreference("music", true);
                this.musicOnButton.setVisibility(View.VISIBLE);
                this.musicOffButton.setVisibility(View.GONE);
                MusicPlayer.resumeMusic();
                trackEvent("settings", "music", "on");
            	break;
            case R.id.img_achievements:
            	// The achievements intent arrives asynchronously and is launched with
            	// ACHIEVEMENT_UI from the success callback. The event is tracked at once, before
            	// that callback runs. Nothing happens while signed out.
            	if (signInManager.isSignedIn()) {
                    signInManager.getAchievementsClient().getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, GameSettings.ACHIEVEMENT_UI);
                        }
                    });
                    trackEvent("profile", "achievements");
                }
            	break;
            case R.id.fl_user_profile:
            	replaceFragment(R.id.fl_fragment_container, new ProfileFragment(), ProfileFragment.class.getName());
            	break;
        }
        if (intent != null) {
            startActivityForResult(intent, GameSettings.REQUEST_MENU);
        }
        // Base handling runs after the switch for every click that passed the 500 ms guard.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Loaded once from assets and shared by the name, rank and currency texts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Impact.ttf");
        
        FrameLayout userProfileFrameLayout = findViewById(R.id.fl_user_profile);
        userProfileFrameLayout.setOnClickListener(this);
        
        this.profilePicture = findViewById(R.id.ci_profile_picture);
        
        this.profileProgress = ((ProgressBar)findViewById(R.id.progress_profile_picture));
        // Hidden until a sign-in starts loading a picture.
        this.profileProgress.setVisibility(View.GONE);
        
        this.userNameText = ((TextView)findViewById(R.id.txt_user_name));
        this.userNameText.setTypeface(typeface);
        
        this.rankText = ((TextView)findViewById(R.id.txt_rank));
        this.rankText.setTypeface(typeface);
        
        this.currencyText = ((TextView)findViewById(R.id.txt_currency));
        this.currencyText.setTypeface(typeface);
        
        this.backgroundLayout = ((RelativeLayout)findViewById(R.id.background));
        this.topRightLayout = ((RelativeLayout)findViewById(R.id.rl_top_right));
        
        this.achievementsButton = ((ImageView)findViewById(R.id.img_achievements));
        this.achievementsButton.setOnClickListener(this);
        // Achievements start disabled; onResume and onSignedIn enable them when signed in.
        setAchievementsEnabled(false);
        
        ImageView settingsButton = findViewById(R.id.img_settings);
        settingsButton.setOnClickListener(this);
        
        this.soundOnButton = findViewById(R.id.img_sound_on);
        this.soundOnButton.setOnClickListener(this);
        
        this.soundOffButton = findViewById(R.id.img_sound_off);
        this.soundOffButton.setOnClickListener(this);
        
        this.musicOnButton = findViewById(R.id.img_music_on);
        this.musicOnButton.setOnClickListener(this);
        
        this.musicOffButton = findViewById(R.id.img_music_off);
        this.musicOffButton.setOnClickListener(this);
        
        ImageView shareButton = findViewById(R.id.img_share);
        shareButton.setOnClickListener(this);
        
        ImageView moreButton = findViewById(R.id.img_more);
        moreButton.setOnClickListener(this);
        
        this.infoButton = findViewById(R.id.img_info);
        this.infoButton.setOnClickListener(this);
        
        // Each of the four game buttons takes both listeners. A tap reaches onClick through
        // onTouch and performClick, and a drag rotates the arc.
        this.passPlayButton = findViewById(R.id.img_pass_play);
        this.passPlayButton.setOnClickListener(this);
        this.passPlayButton.setOnTouchListener(this);
        
        this.bluetoothButton = findViewById(R.id.img_bluetooth);
        this.bluetoothButton.setOnClickListener(this);
        this.bluetoothButton.setOnTouchListener(this);
        
        this.trainingButton = findViewById(R.id.img_training);
        this.trainingButton.setOnClickListener(this);
        this.trainingButton.setOnTouchListener(this);
        
        this.playButton = findViewById(R.id.img_play);
        this.playButton.setOnClickListener(this);
        this.playButton.setOnTouchListener(this);
        
        this.arcLayout = findViewById(R.id.al_game_buttons);
        // The arc itself only takes touches, so a drag that starts between the buttons also
        // rotates it.
        this.arcLayout.setOnTouchListener(this);
        
        this.lastTouchPoint = new Point();
        this.screenSize = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        // API 17 and later report the real size, including system bars; older versions fall back
        // to the display's getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(this.screenSize);
        } else {
            this.screenSize.set(display.getWidth(), display.getHeight());
        }
        // MenuGestureListener reports each single tap-up as handled, and onTouch turns that into a
        // click.
        this.gestureDetector = new GestureDetector(this, new MenuGestureListener(this));
        // The volume keys control game audio.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AppRater.trackLaunch(this);
        // dialog_news is reset to 0 on every create.
        this.prefs.edit().putInt("dialog_news", 0).apply();
        // The news dialog shows once per stored version. A first run reads 0, shows the dialog and
        // stores 26; later launches read 26 and skip it.
        if (this.prefs.getInt("dialog_news_version", 0) != 26) {
            showNewsDialog();
            this.prefs.edit().putInt("dialog_news_version", 26).apply();
        }
        // Runs last, so infoButton is already bound if the launch intent asks for the info menu.
        handleIntentAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Music is released after the base teardown.
        MusicPlayer.releaseMusic();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launch intent, and
        // handleIntentAction would read the old action.
        setIntent(intent);
        handleIntentAction();
    }

    @Override
    public void onProfilePictureLoaded(UserProfile.Type profileType, boolean updated) {
        // Loads for a profile type other than the current user's are ignored.
        if (getUser().getProfileType() == profileType) {
            loadGameProfile();
        }
    }

    @Override
    public void onProfileUpdated() {
        // While the picture loads, the spinner is shown over the current picture. Otherwise the
        // spinner is hidden and onProfilePictureLoaded runs with the user's own type, so
        // loadGameProfile is reached.
        if (getUser().isLoadingPicture()) {
            this.profileProgress.setVisibility(View.VISIBLE);
            this.profilePicture.setImage(getUser().getUserProfilePicture());
        } else {
            this.profileProgress.setVisibility(View.GONE);
            onProfilePictureLoaded(getUser().getProfileType(), true);
        }
        this.userNameText.setText(getUser().getName());
        // Rank and currency are shown as a dash here.
        this.rankText.setText("-");
        this.currencyText.setText("-");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icons are rebuilt from preferences on each resume; a key that was never saved counts
        // as on.
        if (this.prefs.getBoolean("sound", true)) {
            this.soundOnButton.setVisibility(View.VISIBLE);
            this.soundOffButton.setVisibility(View.GONE);
        } else {
            this.soundOnButton.setVisibility(View.GONE);
            this.soundOffButton.setVisibility(View.VISIBLE);
        }
        if (this.prefs.getBoolean("music", true)) {
            this.musicOnButton.setVisibility(View.VISIBLE);
            this.musicOffButton.setVisibility(View.GONE);
        } else {
            this.musicOnButton.setVisibility(View.GONE);
            this.musicOffButton.setVisibility(View.VISIBLE);
        }
        applyImmersiveMode();
        this.backgroundLayout.setBackgroundResource(R.drawable.bg);
        this.userNameText.setText(getUser().getName());
        // The achievements state is re-checked against the sign-in manager on every resume.
        setAchievementsEnabled(signInManager.isSignedIn());
        // Home is tracked only when no fragment panel is open.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            trackScreen("home");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A tap recognised by the detector becomes a click, which goes through onClick's 500 ms
        // guard. All other events fall through to the switch.
        if (this.gestureDetector.onTouchEvent(motionEvent)) {
            view.performClick();
        } else {
            // Because this method consumes every event, the view's own touch handling never runs,
            // so the pressed state is set by hand here.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchPoint.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    view.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    this.lastTouchPoint.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    view.setPressed(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // rotate the arc by the angle swept around the bottom-right screen corner, within limits
                    double angle1 = Math.atan2((double) (this.lastTouchPoint.x - this.screenSize.x), (double) (this.lastTouchPoint.y - this.screenSize.y));
                    double angle2 = Math.atan2((double) (motionEvent.getRawX() - ((float) this.screenSize.x)), (double) (motionEvent.getRawY() - ((float) this.screenSize.y)));
                    // Example on a 1000x2000 screen: the previous point (500,1500) gives
                    // atan2(-500,-500) = -135 degrees, and the new point (600,1500) gives about
                    // -141.3. The difference is about -6.3 degrees, so the arc turns by about
                    // +6.3.
                    double difference = angle2 - angle1;
                    double differenceInDegrees = Math.toDegrees(difference);
                    float rotation = this.arcLayout.getRotation() - ((float) differenceInDegrees);
                    float buttonRotation;
                    // Clamps to [-minRotationLimit, maxRotationLimit]. At a limit, each button gets
                    // the negated arc rotation so it stays upright.
                    if (rotation > maxRotationLimit) {
                        // Example: an arc at 25 degrees plus 6.3 gives 31.3, which is cut back to
                        // 28.
                        rotation = maxRotationLimit;
                        buttonRotation = -maxRotationLimit;
                    } else if (rotation < (-minRotationLimit)) {
                        rotation = -minRotationLimit;
                        buttonRotation = minRotationLimit;
                    } else {
                        // Inside the limits, each button turns opposite to the arc's change,
                        // starting from passPlayButton's rotation, so all four share one value. In
                        // the example the arc gains 6.3 degrees and the buttons lose 6.3.
                        float focusRotation = this.passPlayButton.getRotation();
                        buttonRotation = ((float) differenceInDegrees) + focusRotation;
                	}
                    this.arcLayout.setRotation(rotation);
                    // Stored after use, so the next move measures only its own step.
                    this.lastTouchPoint.set((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    this.trainingButton.setRotation(buttonRotation);
                    this.playButton.setRotation(buttonRotation);
                    this.passPlayButton.setRotation(buttonRotation);
                    this.bluetoothButton.setRotation(buttonRotation);
                    break;
                default:
                    break;
            }
        }
        // Every event is consumed, including those on the arc layout.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is re-applied on every focus change, whether focus is gained or lost.
        applyImmersiveMode();
    }

    @Override
    public void signOutToGuest() {
        super.signOutToGuest();
        // Achievements are disabled after the base sign-out has run.
        setAchievementsEnabled(false);
    }

    public void loadGameProfile() {
        // Does nothing unless isActive returns true; when it runs, the user's picture replaces the
        // spinner.
        if (isActive()) {
            User user = getUser();
            this.profilePicture.setImage(user.getUserProfilePicture());
            this.profileProgress.setVisibility(View.GONE);
        }
    }
}
