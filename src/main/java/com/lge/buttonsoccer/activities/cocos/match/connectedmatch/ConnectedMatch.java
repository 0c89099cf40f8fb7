package com.lge.buttonsoccer.activities.cocos.match.connectedmatch;

import android.os.Bundle;

import com.lge.buttonsoccer.activities.cocos.match.Match;
import com.lge.buttonsoccer.connectivity.internet.socketio.OpponentBean;
import com.lge.buttonsoccer.models.GameDataBean;
import com.lge.buttonsoccer.models.gameproperties.ConnectedMatchProperties;
import com.lge.buttonsoccer.models.gameproperties.GameProperties;
import com.lge.buttonsoccer.models.gameproperties.MatchProperties;

/**
 * Adds the opponent status, which reaches the statistics screen under "opponent_status".
 */
public abstract class ConnectedMatch extends Match {

    protected OpponentBean.StatusEnum opponentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as CONNECTED. Subclasses change it on disconnect or concession, before the
        // statistics bundle is built.
        opponentStatus = OpponentBean.StatusEnum.CONNECTED;
    }

    @Override
    protected GameProperties buildGameProperties() {
        // This cast holds because Match.buildGameProperties returns a MatchProperties.
        MatchProperties matchProperties = (MatchProperties) super.buildGameProperties();
        ConnectedMatchProperties stationaryMatchProperties = new ConnectedMatchProperties();
        matchProperties.fill(stationaryMatchProperties);
        GameDataBean gameDataBean = getIntent().getParcelableExtra("game_data");
        // The Intent must carry "game_data". Player 1 is the server, and any other value is not.
        stationaryMatchProperties.setServer(gameDataBean.getPlayer() == 1);
        return stationaryMatchProperties;
    }

    @Override
    protected Bundle getBundleForStatisticsLayout(int profile1, int redFlips1, int greenFlipsSuccess1, int greenFlipsAll1, int greenFlipsLose1, int avatar1, int profile2, int redFlips2, int greenFlipsSuccess2, int greenFlipsAll2, int greenFlipsLose2, int avatar2, boolean isPause) {
        Bundle bundle = super.getBundleForStatisticsLayout(profile1, redFlips1, greenFlipsSuccess1, greenFlipsAll1, greenFlipsLose1, avatar1, profile2, redFlips2, greenFlipsSuccess2, greenFlipsAll2, greenFlipsLose2, avatar2, isPause);
        bundle.putSerializable("opponent_status", opponentStatus);
        return bundle;
    }

}
