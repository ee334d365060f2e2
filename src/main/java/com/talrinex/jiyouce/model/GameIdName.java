/*
 * Parses just a game ID and name from JSON; if "GID" is missing or not numeric, the name is not
 * read and both stay unset.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class GameIdName {
    private int gameId;
    private String gameName;

    public GameIdName(JSONObject jsonObject) {
        try{
            gameId = jsonObject.getInt("GID");
            gameName = jsonObject.getString("GName");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }
}
