/*
 * Holds a game's name, ID and logo, built either from plain values or from JSON, and picks a
 * thumbnail from the logo list.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameLink {
    private String gameName;
    private int gameId;
    private String logo;

    /**
     * The gameKey argument is stored as gameId; the Key accessors read and write that same field.
     */
    public GameLink(String gameName, int gameKey, String logo) {
        this.gameName = gameName;
        this.gameId = gameKey;
        this.logo = logo;
    }
    
    public GameLink(JSONObject jsonObject) {
        try{
            gameName = jsonObject.getString("GName");
            gameId = jsonObject.getInt("GID");
            logo = jsonObject.getString("GLogo");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public String getGameName() {
        return gameName;
    }
    
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    
    public int getGameId() {
        return gameId;
    }
    
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
    
    
    /**
     * Returns the same field as getGameId.
     */
    public int getGameKey() {
        return gameId;
    }
    
    public void setGameKey(int gameKey) {
        this.gameId = gameKey;
    }

    /**
     * Returns the fourth comma-separated logo when there are more than three, otherwise the first:
     * "a,b" gives "a". A null logo, whether from the constructor or from setLogo, makes split
     * throw NullPointerException.
     */
    public String getThumbnail() {
        List<String> logoUrls = new ArrayList<String>();
        String[] logos = logo.split(",");
        for(String url : logos)
        {
            logoUrls.add(url);
        }
        if(logoUrls.size() > 3)
            return logoUrls.get(3);
        else return logoUrls.get(0);
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
    
}
