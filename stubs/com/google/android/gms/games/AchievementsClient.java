// Stand-in for Google Play services' com.google.android.gms.games.AchievementsClient (not served):
// answers the Intent of the achievements screen (which Play Games shows on a device).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    /** Action of the achievements screen's Intent. */
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    AchievementsClient(Activity activity) {
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_VIEW_ACHIEVEMENTS).setPackage("com.google.android.gms"));
    }
}
