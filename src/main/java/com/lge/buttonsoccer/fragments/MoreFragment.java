/*
 * Secondary menu screen with back, rate and two more-apps entries, all handled by one onClick that
 * plays a click sound and then dispatches on the view id. onCreateView inflates the layout,
 * applies the shared font to each label and registers this fragment as the click listener for the
 * four buttons. Both more-apps entries open the same store page. The profile callbacks are empty
 * because the screen shows no profile data, and unlike the info screen it logs no analytics.
 */
package com.lge.buttonsoccer.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.BaseActivity;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.models.user.UserProfile;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
        // The click plays before dispatch, so it plays even for ids with no case.
        SoundEffectPlayer.getInstance(getActivity()).playClickSound();

        // The four cases match the four views given this listener in onCreateView; any other id
        // only plays the sound.
        switch (v.getId()) {
            case R.id.txt_back:
                // Returns to the previous fragment on the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.txt_rate:
                // A static call, so it does not depend on this fragment's host activity.
                BaseActivity.openStoreListing();
                break;
            case R.id.txt_more_apps:
            // Falls through to the same intent as txt_more_apps, so both buttons open the same
            // developer page.
            case R.id.txt_more_lg:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the view intent.
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        final View view = inflater.inflate(R.layout.fragment_more, container, false);
        ((TextView) view.findViewById(R.id.txt_rank)).setTypeface(getTypeface());
        ((TextView) view.findViewById(R.id.txt_currency)).setTypeface(getTypeface());
        ((TextView) view.findViewById(R.id.txt_more)).setTypeface(getTypeface());

        final TextView back = view.findViewById(R.id.txt_back);
        back.setOnClickListener(this);
        back.setTypeface(getTypeface());

        final TextView rate = view.findViewById(R.id.txt_rate);
        rate.setOnClickListener(this);
        rate.setTypeface(getTypeface());

        final TextView moreApps = view.findViewById(R.id.txt_more_apps);
        moreApps.setOnClickListener(this);
        moreApps.setTypeface(getTypeface());

        final TextView moreLgApps = view.findViewById(R.id.txt_more_lg);
        moreLgApps.setOnClickListener(this);
        moreLgApps.setTypeface(getTypeface());

        return view;

    }

    /**
     * Left empty because the screen shows no profile data; the base class only requires the
     * method.
     */
    @Override
    public void onProfilePictureLoaded(final UserProfile.Type profile, final boolean hasProfilePicture) {

    }

    @Override
    public void onProfileUpdated() {

    }
}
