/*
 * Info screen with back, news, terms, privacy, rate, more-apps and credit entries, all routed
 * through one onClick. News and credit share a single dialog built in onCreateView: onClick swaps
 * its title and text and scrolls it to the top before showing it. Terms and privacy open a
 * separate dialog through the parent fragment manager. Rate and more-apps leave the app, and most
 * actions log an analytics event. The shared dialog is dismissed in onDestroyView, and each resume
 * logs the "info" screen.
 */
package com.lge.buttonsoccer.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.databinding.TermsAndConditions;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.models.user.UserProfile;

public class InfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These four fields are set in onCreateView and used by the news and credit cases, so onClick
     * relies on the view having been created.
     */
    private ScrollView scrollView;
    private AlertDialog dialog;
    private TextView titleView;
    private TextView contentView;

    @Override
    public void onClick(final View v) {
        // The click sound plays before the id is checked, even for ids with no case.
        SoundEffectPlayer.getInstance(getActivity()).playClickSound();

        switch (v.getId()) {
            case R.id.txt_back:
                // Popping the back stack returns to the previous screen, and "home" is logged as
                // the screen being shown again.
                getActivity().getSupportFragmentManager().popBackStack();
                trackScreen("home");
                break;
            case R.id.txt_rate:
                BaseActivity.openStoreListing();
                trackEvent("misc", "rate_app");
                break;
            case R.id.txt_more_apps:
                // Opens the developer's store page in whatever app handles the URL; startActivity
                // throws ActivityNotFoundException if no app can view it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivity(intent);
                trackEvent("misc", "more_apps");
                break;
            case R.id.txt_news:
                this.titleView.setText(R.string.news);
                this.contentView.setText(getString(R.string.news_content));
                // Resets the scroll position so text shown earlier, for example a scrolled credit
                // text, does not leave the new content opened partway down.
                this.scrollView.scrollTo(0, 0);
                this.dialog.show();
                trackEvent("misc", "news");
                break;
            case R.id.txt_terms:
                // Terms and privacy use their own dialog type instead of the shared simple-text
                // dialog.
                TermsAndConditions.showDialog(this.getParentFragmentManager(), TermsAndConditions.DialogType.TERMS);
                trackEvent("misc", "terms_and_conditions");
                break;
            case R.id.txt_privacy:
                TermsAndConditions.showDialog(this.getParentFragmentManager(), TermsAndConditions.DialogType.PRIVACY);
                trackEvent("misc", "privacy_policies");
                break;
            // Credit reuses the shared dialog in the same way as news but logs no event.
            case R.id.txt_credit:
                this.titleView.setText(R.string.credit);
                this.contentView.setText(getString(R.string.credit_sound_effect));
                this.scrollView.scrollTo(0, 0);
                this.dialog.show();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_info, container, false);
        ((TextView) view.findViewById(R.id.txt_rank)).setTypeface(getTypeface());
        ((TextView) view.findViewById(R.id.txt_currency)).setTypeface(getTypeface());
        ((TextView) view.findViewById(R.id.txt_info)).setTypeface(getTypeface());

        final TextView back = view.findViewById(R.id.txt_back);
        back.setOnClickListener(this);
        back.setTypeface(getTypeface());

        final TextView news = view.findViewById(R.id.txt_news);
        news.setOnClickListener(this);
        news.setTypeface(getTypeface());

        final TextView terms = view.findViewById(R.id.txt_terms);
        terms.setOnClickListener(this);
        terms.setTypeface(getTypeface());

        final TextView privacy = view.findViewById(R.id.txt_privacy);
        privacy.setOnClickListener(this);
        privacy.setTypeface(getTypeface());

        final TextView rate = view.findViewById(R.id.txt_rate);
        rate.setOnClickListener(this);
        rate.setTypeface(getTypeface());

        final TextView moreApps = view.findViewById(R.id.txt_more_apps);
        moreApps.setOnClickListener(this);
        moreApps.setTypeface(getTypeface());

        final TextView credit = view.findViewById(R.id.txt_credit);
        credit.setOnClickListener(this);
        credit.setTypeface(getTypeface());

        // Inflated with no parent because the layout becomes the dialog's content, not part of the
        // fragment's view.
        final View dialogLayout = inflater.inflate(R.layout.dialog_simple_text, null);
        this.scrollView = dialogLayout.findViewById(R.id.scroll_content);
        this.titleView = dialogLayout.findViewById(R.id.txt_title);
        this.contentView = dialogLayout.findViewById(R.id.txt_content);
        // One dialog is created each time the view is created and is reused for every news or
        // credit click until onDestroyView.
        this.dialog = new AlertDialog.Builder(getActivity()).create();
        this.dialog.setView(dialogLayout);
        // Called before the dialog is first shown, since window features must be requested before
        // its content is set up.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // getWindow can return null, so the dim and background changes are applied only when a
        // window exists.
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A transparent window background lets the dialog layout's own background and shape
            // show without the default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return view;
    }

    /**
     * Empty because this screen shows no profile data; the base class requires the callback.
     */
    @Override
    public void onProfilePictureLoaded(final UserProfile.Type profile, final boolean hasProfilePicture) {
    }

    @Override
    public void onProfileUpdated() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing dialog from staying on screen after the view whose
        // widgets it shows is destroyed.
        this.dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen from the back stack also logs it.
        trackScreen("info");
    }
}
