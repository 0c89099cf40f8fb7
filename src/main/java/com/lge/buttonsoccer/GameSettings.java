package com.lge.buttonsoccer;

import android.widget.LinearLayout;

import com.lge.buttonsoccer.network.ThemeHelper;

public class GameSettings { //Definição de configurações do jogo

    /**
     * Preference keys. TrainingAdapter reads trainingSelectedKey.
     */
    public static String homeFieldKey = "home_field";
    public static String trainingSelectedKey = "trainingSelected"; //Recebe treinamento selecionado
    public static String trainingStatusKey = "trainingStatus"; //Define o status do treinamento

    public static int themeRequestCode = 1;
    public static int enableBluetoothRequestCode = 2;
    public static int discoverableRequestCode = 3;
    public static int chooseTeamRequestCode = 4;

    /**
     * Request codes of the screens the main menu opens and of the achievements screen.
     */
    public static int REQUEST_MENU = 100;
    public static int ACHIEVEMENT_UI = 9003;

    public static int sessionLengthSeconds = 60;
    public static int serverPort = 9050;

    /**
     * Any field radio id other than the sand or taco buttons falls back to the grass background.
     */
    public static void applyFieldBackground(LinearLayout root, int fieldOption) {
        switch (ThemeHelper.getFieldRadioId(fieldOption)) {
            case R.id.sand_radiobutton:
                root.setBackgroundResource(R.drawable.bg_sand);
                break;
            case R.id.taco_radiobutton:
                root.setBackgroundResource(R.drawable.bg_futsal);
                break;
            default:
                root.setBackgroundResource(R.drawable.bg_grass);
                break;
        }
    }

    /**
     * Returns 0 when the value is absent or the array is empty, so a missing value looks the same
     * as a match at index 0.
     */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return 0;
    }

    public static String getBaseUrl() {
        return System.getProperty("buttonsoccer.baseUrl", "https://game-server.example:3000/");                                                 //Endereco do servidor
    }

    /**
     * 120000 ms is two minutes. This is a separate value from getSessionTimeoutSeconds, which
     * gives 30 seconds, not a conversion of it.
     */
    public static long getSessionTimeoutMillis() {
        return 120000L;
    }

    public static int getSessionTimeoutSeconds() {
        return 30;
    }

    /**
     * The match time: 300 seconds is five minutes.
     */
    public static int getMatchTimeSeconds() {
        return 300;
    }

    /**
     * 120000 ms is two minutes, as the server holds a quick request while it looks for an
     * opponent. The connect timeout below, 20000 ms, is 20 seconds.
     */
    public static int getReadTimeoutMillis() {
        return 120000;
    }

    public static int getConnectTimeoutMillis() {
        return 20000;
    }

    /**
     * The version, quick and dismiss URLs append a path to getBaseUrl, which already ends with a
     * slash.
     */
    public static String getVersionUrl() {                                                          //Endereco do servidor versao
        return getBaseUrl() + "version";
    }

    public static String getQuickUrl() {                                                            //Endereco do servidor solicitacao quickgame
        return getBaseUrl() + "quick";
    }

    public static String getDismissUrl() {                                                          //Endereco do servidor de dispensa
        return getBaseUrl() + "dismiss";
    }

    public enum GameMode {
        QUICK_GAME, TOURNAMENT, TRAINING, PASS_AND_PLAY, BLUETOOTH
    }

    public enum PlayerId {
        P1(1), P2(2);

        private final int playerId;

        PlayerId(int playerId) {
            this.playerId = playerId;
        }

        /**
         * Throws IllegalArgumentException carrying the id for anything other than 1 or 2.
         */
        public static PlayerId fromId(int i) {
            for(PlayerId playerId : values()) {
                if(playerId.getId() == i) {
                    return playerId;
                }
            }
            throw new IllegalArgumentException(String.valueOf(i));
        }

        public int getId() {
            return playerId;
        }
    }
}
