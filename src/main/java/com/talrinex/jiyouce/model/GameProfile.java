/*
 * Parses a game profile from JSON, including its introduction text, and derives a thumbnail from
 * the comma-separated logo list. Its keys "PackSize", "PackName" and "DownloadUrl" are spelled
 * differently from the ones the other game classes read, and lookups are case-sensitive. Keys are
 * read in order, and the first failure stops the rest.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameProfile {
    private String gameName;
    private float score;
    private String packSize;
    private int gameId;
    private String packName;
    private String downloadUrl;
    private String logo;
    private List<GameLink> gameLinks;
    private String introduce;
    
    public GameProfile(JSONObject jsonObject) {
        try{
            gameName = jsonObject.getString("GName");
            logo = jsonObject.getString("GLogo");
            // getDouble keeps any fraction, so 4.5 stays 4.5.
            score = (float) jsonObject.getDouble("Score");
            packSize = jsonObject.getString("PackSize");
            packName = jsonObject.getString("PackName");
            // "GID" is read after several text fields here, so any earlier failure leaves gameId
            // at 0.
            gameId = jsonObject.getInt("GID");
            downloadUrl = jsonObject.getString("DownloadUrl");
            // "GIntroduce" is read last, so a failure anywhere before it leaves introduce null.
            introduce = jsonObject.getString("GIntroduce");
            
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public String getGameName() {
        return gameName;
    }
    
    /**
     * Returns the fourth URL of "GLogo" when there are more than three, otherwise the first:
     * "a,b,c,d,e" gives "d" and "a,b" gives "a". It needs logo to be set.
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
    
    public float getScore() {
        return score;
    }
    
    public String getPackSize() {
        return packSize;
    }
    
    public int getGameId() {
        return gameId;
    }
    
    public String getPackName() {
        return packName;
    }
    
    public String getDownloadUrl() {
        return downloadUrl;
    }
    
    public List<GameLink> getGameLinks() {
        return gameLinks;
    }
    
    public String getIntroduce() {
        return introduce;
    }
}
