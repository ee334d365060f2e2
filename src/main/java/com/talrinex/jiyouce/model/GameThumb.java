/*
 * Parses a game's name, ID and logo from JSON and derives an icon URL from the first logo entry.
 */
package com.talrinex.jiyouce.model;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameThumb {
    private String gameName;
    private int gameId;
    private String logo;
    private String icon;
    
    public GameThumb(JSONObject jsonObject) {
        try{
            gameName = jsonObject.getString("GName");
            gameId = jsonObject.getInt("GID");
            logo = jsonObject.getString("GLogo");
            // Only JSONException is caught, so an exception thrown by extractIconUrl propagates
            // out of the constructor.
            icon = extractIconUrl(logo);
            
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    
    /**
     * Takes the first non-empty comma-separated token and removes every "512_512_" in it:
     * "p/512_512_q.png,r" gives "p/q.png". A string with no tokens makes logos[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    public String extractIconUrl(String str){
        StringTokenizer st = new StringTokenizer(str, ",");
        String[] logos = new String[st.countTokens()];
        int count = st.countTokens();
        for( int i = 0; i < count; i++ )
            logos[ i ] = st.nextToken();
        return logos[0].replace("512_512_", "");
    }
    
    public String getGameName() {
        return gameName;
    }
    
    public int getGameId() {
        return gameId;
    }
    
    public String getIcon() {
        return icon;
    }
}
