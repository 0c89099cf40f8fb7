/*
 * Runs an online quick-match search from the preferences screen. The start button sets searching,
 * shows a cancelable loading dialog and asks for the minimum app version. onMinVersion then sends
 * the local player's profile and kit to join a room, onJoined keeps the match and downloads the
 * opponent's picture, and onImageDownloadSuccess saves it and calls startGame, which opens
 * QuickGame. The searching flag and the loading dialog are shared by all these callbacks, and
 * resetSearchState ends a search on cancel, destroy or a failure reply. Cancelling and onError
 * also send the local user in a lobby dismiss request.
 */
package com.lge.buttonsoccer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lge.buttonsoccer.GameSettings;
import com.lge.buttonsoccer.R;
import com.lge.buttonsoccer.activities.cocos.match.connectedmatch.QuickGame;
import com.lge.buttonsoccer.audio.MusicPlayer;
import com.lge.buttonsoccer.audio.SoundEffectPlayer;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.PartialOnlineMatchBean;
import com.lge.buttonsoccer.connectivity.internet.socketio.beans.UserBean;
import com.lge.buttonsoccer.dialogs.LoadingProgressDialog;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.services.ImageLoader;
import com.lge.buttonsoccer.services.http.requests.JoinRoomRequest;
import com.lge.buttonsoccer.services.http.requests.LobbyDismissRequest;
import com.lge.buttonsoccer.services.http.requests.MinVersionRequest;
import com.lge.buttonsoccer.network.FileStorage;
import com.lge.buttonsoccer.network.ThemeHelper;

import java.io.File;

public class OnlineMenuActivity extends ChoosePreferencesActivity
implements
        DialogInterface.OnCancelListener,
        ImageLoader.ImageLoadListener,
        MinVersionRequest.MinVersionCallback,
        JoinRoomRequest.JoinRoomCallback {
    
    /**
     * Match returned by the join request. It is set in onJoined and dereferenced in startGame, so
     * startGame must only run after a non-null join reply.
     */
    private PartialOnlineMatchBean partialMatch;
    /**
     * Both requests report back to this activity through its callback interfaces.
     * minVersionRequest runs first, and joinRoomRequest is only sent after the version check
     * passes.
     */
    private JoinRoomRequest joinRoomRequest;
    private MinVersionRequest minVersionRequest;

    /**
     * Only the start button sets this to true, and resetSearchState clears it. onMinVersion,
     * onNotAllowed, onJoined, onRoomFull, onConnectionFailed, onError and onImageDownloadSuccess do
     * nothing while it is false, so their replies are dropped after a cancel.
     */
    private boolean searching;
    /**
     * Shared by every step of a search. Its message changes from connecting to
     * looking_for_opponent after the version check, and it is dismissed when the search ends or
     * the picture download finishes.
     */
    private LoadingProgressDialog loadingDialog;

    /**
     * Downloads the opponent's picture; its success and fail callbacks come back to this activity.
     */
    private ImageLoader imageDownloader;
    /**
     * Sends the local user when a search is abandoned by cancel or by onError.
     */
    private LobbyDismissRequest lobbyDismissRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Only the first player's team choice is shown on this screen.
        secondPlayerLayout.setVisibility(View.GONE);
        myTeamLabel.setText(R.string.your_team);
        
        loadingDialog = new LoadingProgressDialog(this, R.string.connecting_to_server);
        // Cancelable so the user can back out of a search. The cancel listener routes that to
        // onCancel, which dismisses the lobby and resets the state.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(this);
        imageDownloader = new ImageLoader(this, this);
        searching = false;

        minVersionRequest = new MinVersionRequest(this, this);
        joinRoomRequest = new JoinRoomRequest(this, this);
        lobbyDismissRequest = new LobbyDismissRequest(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears searching so replies arriving after the screen is gone are dropped, and dismisses
        // the loading dialog.
        resetSearchState();
    }

    @Override
    public void startGame() {
        // Unlike the bean sent to the server in onMinVersion, this one uses the local picture
        // path, like the opponent's picture, which is read from device storage below.
        UserBean player1 = new UserBean();
        player1.setId(getUser().getId());
        player1.setCoatId(player1Coat);
        player1.setUniformId(player1Uniform);
        player1.setName(getUser().getName());
        player1.setPicPath(getUser().getLocalPicturePath());

        UserBean player2 = partialMatch.getOpponent().getData();
        // Points the opponent's picture at the file that onImageDownloadSuccess saved under the
        // same name. This replaces the URL that onJoined used to download it.
        player2.setPicPath(FileStorage.getStoragePath(this) + "opponent_picture");

        final String roomName = partialMatch.getRoom();

        final GameDataBean gameData = new GameDataBean();
        gameData.setGameMode(GameSettings.GameMode.QUICK_GAME.ordinal());
        gameData.setRoomName(roomName);
        gameData.setPlayer(partialMatch.getPlayer());
        // The server's player number picks the sides. A value of 1 puts the local user on the
        // left; any other value, such as 2, puts the opponent on the left and the local user on
        // the right.
        if (gameData.getPlayer() == 1) {
            gameData.setLeftPlayer(player1);
            gameData.setRightPlayer(player2);
        } else {
            gameData.setLeftPlayer(player2);
            gameData.setRightPlayer(player1);
        }
        
        final Intent intent = new Intent(this, QuickGame.class);

        // QuickGame receives the ad id, the screen name and the game data as extras under these
        // keys.
        intent.putExtra("add_id", getString(R.string.ad_id_interstitial_quick));
        intent.putExtra("screen_name", "quick_game");
        intent.putExtra("game_data", gameData);

        startActivity(intent);
        MusicPlayer.releaseMusic();
    }

    @Override
    public void onImageDownloadFail(final String url) {
        loadingDialog.dismiss();
    }

    @Override
    public void onImageDownloadSuccess(final String url, final Bitmap image) {
        // Drops a download that finishes after the search was cancelled or failed, so no match
        // starts.
        if (!searching) {
            return;
        }
        loadingDialog.dismiss();
        // Saved under the fixed name that startGame points the opponent's picture to, so saving
        // has to happen before startGame.
        FileStorage.saveBitmap(this, image, "opponent_picture");
        startGame();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Sends the local user in a lobby dismiss request, then clears the search so pending
        // replies are ignored.
        sendLocalUser();
        resetSearchState();
    }

    @Override
    public void onNotAllowed() {
        // Ends the search before showing the alert, so a repeated reply finds searching false and
        // shows nothing more.
        if (searching) {
            resetSearchState();
            AlertDialog.Builder dialogBuilder;

            dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            dialogBuilder.setTitle(R.string.ops);
            dialogBuilder.setMessage(R.string.same_id_connected);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // nothing
                }
            });
            dialogBuilder.show();
        }
    }

    @Override
    public void onJoined(final PartialOnlineMatchBean partialOnlineMatch) {
        if (!searching) {
            return;
        }
        // A null match is the failure case here. It ends the search with an error alert instead of
        // starting a download.
        partialMatch = partialOnlineMatch;
        if (partialMatch != null) {
            // Removes any picture left from an earlier match, so the file startGame uses is the
            // one saved for this opponent.
            FileStorage.deleteFile(new File(FileStorage.getStoragePath(this) + "opponent_picture"));

            // The loading dialog stays up during the download; one of the two image callbacks
            // dismisses it.
            imageDownloader.loadImage(partialMatch.getOpponent().getData().getPicPath(), ImageLoader.ImageSource.URL);
        } else {
            loadingDialog.dismiss();
            resetSearchState();
            AlertDialog.Builder dialogBuilder;
            dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            dialogBuilder.setTitle(R.string.ops);
            dialogBuilder.setMessage(R.string.error_joining_game);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // nothing
                }
            });
            dialogBuilder.show();
        }
    }

    @Override
    public void onMinVersion(final int minVersionCode) {
        if (searching) {
            // Stays 0 if the package lookup fails, so any positive minimum then leads to the
            // outdated dialog.
            int versionCode = 0;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Example: installed 15 against a minimum of 12 passes and joins a room. Installed 10
            // against 12 ends the search and offers the store listing.
            if (versionCode >= minVersionCode) {
                // The same dialog stays open with a new message while the join request runs.
                loadingDialog.setMessageResId(R.string.looking_for_opponent);
                // The server gets the remote picture path, the profile type as an ordinal, and the
                // coat and uniform chosen on this screen.
                UserBean player1 = new UserBean();
                player1.setId(getUser().getId());
                player1.setName(getUser().getName());
                player1.setPicPath(getUser().getPicturePath());
                player1.setProfileType(getUser().getProfileType().ordinal());
                player1.setCoatId(player1Coat);
                player1.setUniformId(player1Uniform);
                joinRoomRequest.joinRoom(player1);
            } else {
                resetSearchState();
                AlertDialog.Builder dialogBuilder;
                dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                dialogBuilder.setTitle(R.string.ops);
                dialogBuilder.setMessage(R.string.app_is_outdated);
                dialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        openStoreListing();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // nothing
                    }
                });

                dialogBuilder.show();
                
            }
        }
    }

    @Override
    public void onRoomFull() {
        if (searching) {
            resetSearchState();
            AlertDialog.Builder dialogBuilder;

            dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            dialogBuilder.setTitle(R.string.ops);
            dialogBuilder.setMessage(R.string.id_already_connected);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // nothing
                }
            });

            dialogBuilder.show();
        }
    }

    @Override
    public void onConnectionFailed() {
        if (searching) {
            resetSearchState();
            AlertDialog.Builder dialogBuilder;
            dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            dialogBuilder.setTitle(R.string.ops);
            dialogBuilder.setMessage(R.string.unable_to_connect);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // nothing
                }
            });
            dialogBuilder.show();
        }
    }

    @Override
    public void onError() {
        if (searching) {
            // Unlike the other failure replies, an error also dismisses the lobby for the local
            // user before the search is reset.
            sendLocalUser();

            resetSearchState();
            AlertDialog.Builder dialogBuilder;
            dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            dialogBuilder.setTitle(R.string.ops);
            dialogBuilder.setMessage(R.string.unable_to_find_opponent);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // nothing
                }
            });
            dialogBuilder.show();
        }
    }

    /**
     * Builds the same user bean as the join request in onMinVersion, so the dismiss names the
     * player who joined.
     */
    private void sendLocalUser() {
        UserBean user = new UserBean();
        user.setId(getUser().getId());
        user.setName(getUser().getName());
        user.setPicPath(getUser().getPicturePath());
        user.setProfileType(getUser().getProfileType().ordinal());
        user.setCoatId(player1Coat);
        user.setUniformId(player1Uniform);
        lobbyDismissRequest.dismissLobby(user);
    }

    /**
     * Ends a search, after which every callback guarded by searching ignores its reply. It is
     * called on cancel, on destroy and on each failure path, including when no search is running.
     */
    private void resetSearchState() {
        searching = false;
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(final View v) {
        // Plays the click before any button is handled.
        SoundEffectPlayer.getInstance(this).playClickSound();

        final Intent intent;

        // Converts the stored field id into an index; both selection screens receive the same
        // value.
        final int fieldType = ThemeHelper.getFieldIndex(fieldId);

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.fieldLayout:
                intent = new Intent(this, SelectFieldActivity.class);
                intent.putExtra("field", fieldType);
                // Request codes 3 and 1 tell the field result and the team result apart.
                startActivityForResult(intent, 3);
                break;
            case R.id.player1:
                intent = new Intent(this, SelectTeamActivity.class);
                intent.putExtra("field", fieldType);
                intent.putExtra("coat", player1Coat);
                intent.putExtra("uniform", player1Uniform);
                // SelectTeamActivity echoes this player id back in its result.
                intent.putExtra("player", GameSettings.PlayerId.P1.getId());
                startActivityForResult(intent, 1);
                break;
            case R.id.startButton:
                // Set before the request is sent so its reply is not dropped by the searching
                // checks.
                searching = true;
                loadingDialog.show();
                // Resets the message, which a previous search may have left at
                // looking_for_opponent.
                loadingDialog.setMessageResId(R.string.connecting_to_server);
                minVersionRequest.checkMinVersion();
                break;
            default:
                break;
        }
    }
}
