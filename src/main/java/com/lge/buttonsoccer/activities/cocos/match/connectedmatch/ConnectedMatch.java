/*
 * Adds what a networked match needs on top of Match: an opponent status that starts as CONNECTED
 * and that subclasses change on disconnect or concession. That status is carried into the
 * statistics Bundle. The match properties are extended with whether this device acts as the
 * server.
 */
package com.lge.buttonsoccer.activities.cocos.match.connectedmatch;

import android.os.Bundle;

import com.lge.buttonsoccer.activities.cocos.match.Match;
import com.lge.buttonsoccer.connectivity.internet.socketio.OpponentBean;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.models.gameproperties.ConnectedMatchProperties;
import com.lge.buttonsoccer.models.gameproperties.GameProperties;
import com.lge.buttonsoccer.models.gameproperties.MatchProperties;

public abstract class ConnectedMatch extends Match {

    /**
     * Read when the statistics Bundle is built, so the statistics screen can tell a normal end
     * from a disconnect or concession.
     */
    protected OpponentBean.StatusEnum opponentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        opponentStatus = OpponentBean.StatusEnum.CONNECTED;
    }

    @Override
    protected GameProperties buildGameProperties() {
        // The cast holds because Match.buildGameProperties returns a MatchProperties.
        MatchProperties matchProperties = (MatchProperties) super.buildGameProperties();
        ConnectedMatchProperties connectedMatchProperties = new ConnectedMatchProperties();
        matchProperties.fill(connectedMatchProperties);
        GameDataBean gameDataBean = getIntent().getParcelableExtra("game_data");
        // The "game_data" extra must be present. Player 1 acts as server and any other player
        // number does not.
        connectedMatchProperties.setServer(gameDataBean.getPlayer() == 1);
        return connectedMatchProperties;
    }

    @Override
    protected Bundle getBundleForStatisticsLayout(int coat1, int goals1, int plays1, int kicks1, int faults1, int uniform1, int coat2, int goals2, int plays2, int kicks2, int faults2, int uniform2, boolean isPause) {
        Bundle bundle = super.getBundleForStatisticsLayout(coat1, goals1, plays1, kicks1, faults1, uniform1, coat2, goals2, plays2, kicks2, faults2, uniform2, isPause);
        // The enum is stored as Serializable under "opponent_status", next to the score fields
        // from Match.
        bundle.putSerializable("opponent_status", opponentStatus);
        return bundle;
    }

}
