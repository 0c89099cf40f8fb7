/*
 * Splash screen that waits SPLASH_DELAY_MS before either opening the initial menu, if the terms
 * were already accepted, or showing a disclaimer. The disclaimer enables Agree only while both the
 * age and data-consent boxes are checked. Agree records acceptance and opens the menu after
 * another delay. Disagree records refusal and closes the app screen. All delayed work goes through
 * one Handler, whose pending callbacks are cleared in onDestroy.
 */
package com.lge.buttonsoccer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.TermsAndConditions;

import com.lge.buttonsoccer.R;

public class SplashActivity extends AppCompatActivity {

    private static final Long SPLASH_DELAY_MS = 1000L;
    /**
     * Every delayed action is posted on this handler, so onDestroy can cancel all of them at once.
     */
    private Handler handler = new Handler();

    private FrameLayout disclaimerContainer;
    private View disclaimerView;
    private TextView privacyLink;
    private TextView termsLink;
    private CheckBox ageCheckBox;
    private Button agreeButton;
    private Button disagreeButton;
    private CheckBox dataConsentCheckBox;

    private void showDisclaimer() {
        disclaimerContainer = findViewById(R.id.disclaimer_container);
        // Because a root is passed, inflate attaches the layout to the container and returns the
        // container itself. The lookups in initDisclaimerViews therefore search inside the
        // container.
        disclaimerView = LayoutInflater.from(this).inflate(R.layout.layout_disclaimer, disclaimerContainer);
        disclaimerContainer.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        termsLink.setOnClickListener(v -> TermsAndConditions.showDialog(getSupportFragmentManager(), TermsAndConditions.DialogType.TERMS));
        privacyLink.setOnClickListener(v -> TermsAndConditions.showDialog(getSupportFragmentManager(), TermsAndConditions.DialogType.PRIVACY));
        // Each checkbox checks the other's current state, so Agree turns on only when both are
        // ticked and turns off as soon as either is cleared.
        ageCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> agreeButton.setEnabled(checked && dataConsentCheckBox.isChecked()));
        dataConsentCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> agreeButton.setEnabled(checked && ageCheckBox.isChecked()));
        disagreeButton.setOnClickListener(v -> {
            TermsAndConditions.setTermsAccepted(false);
            finish();
        });
        agreeButton.setOnClickListener(v -> {
            TermsAndConditions.setTermsAccepted(true);
            disclaimerContainer.setVisibility(View.INVISIBLE);
            goToInitialMenu();
        });
    }

    private void initDisclaimerViews() {
        TextView disclaimerWelcome = disclaimerView.findViewById(R.id.disclaimer_welcome);
        termsLink = disclaimerView.findViewById(R.id.read_terms);
        privacyLink = disclaimerView.findViewById(R.id.read_privacy);
        ageCheckBox = disclaimerView.findViewById(R.id.age_agreement);
        dataConsentCheckBox = disclaimerView.findViewById(R.id.data_usage_consent);
        agreeButton = disclaimerView.findViewById(R.id.bt_agree);
        disagreeButton = disclaimerView.findViewById(R.id.bt_disagree);

        disclaimerWelcome.setText(getString(R.string.disclaimer_welcome, getString(R.string.app_name)));
        // The text is wrapped in an anchor so it renders with link styling. Tapping it is handled
        // by the click listeners in bindListeners, not by the empty href.
        termsLink.setText(Html.fromHtml("<a href=\"\">" + getString(R.string.read_link)));
        privacyLink.setText(Html.fromHtml("<a href=\"\">" + getString(R.string.read_link)));
    }

    /**
     * The order matters: the views must be inflated before they are looked up, and looked up
     * before listeners are attached.
     */
    private void setupDisclaimer() {
        showDisclaimer();
        initDisclaimerViews();
        bindListeners();
    }

    private void goToInitialMenu() {
        Intent intent = new Intent(this, InitialMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The start is delayed by SPLASH_DELAY_MS even right after Agree, and the splash finishes
        // so Back does not return to it.
        handler.postDelayed(() -> {
            startActivity(intent);
            finish();
        }, SPLASH_DELAY_MS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        if (TermsAndConditions.isTermsAccepted()) {
            goToInitialMenu();
        } else {
            // The disclaimer appears only after the same delay the accepted path uses before
            // leaving.
            handler.postDelayed(this::setupDisclaimer, SPLASH_DELAY_MS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending setupDisclaimer or menu-start callbacks, so nothing runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
