// Stand-in for Google Play services' com.google.android.gms.games.Player (not served): the player
// PlayersClient answers, made from the signed-in account.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final String playerId;
    private final String displayName;
    private final Uri imageUri;

    Player(String playerId, String displayName, Uri imageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.imageUri = imageUri;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return imageUri;
    }
}
