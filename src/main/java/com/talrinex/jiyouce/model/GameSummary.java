/*
 * Parses a game summary from JSON and derives its thumbnail from the comma-separated "GLogo" list.
 * Fields are read in order, so if "GName" fails, everything after it stays at null or 0 while
 * gameId is kept. sortIndex is public and starts at 0.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameSummary {
    private int gameId;
    private String gameName;
    private String logo;
    private String downloadUrl;
    private String packSize;
    private float score;
    private String packageName;

    public int sortIndex;
    
    public GameSummary(JSONObject jsonObject) {
        try{
            gameId = jsonObject.getInt("GID");
            gameName = jsonObject.getString("GName");
            logo = jsonObject.getString("GLogo");
            // The key is spelled "Packsize" with a lowercase s, and the lookup is case-sensitive.
            packSize = jsonObject.getString("Packsize");
            // getDouble keeps any fraction, so a score of 3.5 stays 3.5.
            score = (float) jsonObject.getDouble("Score");
            downloadUrl = jsonObject.getString("DownLoadUrl");
            packageName = jsonObject.getString("PackageName");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * With more than three comma-separated URLs, returns the one at index 3, otherwise the one at
     * index 0: "p,q,r,s" gives "s" and "p,q,r" gives "p".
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
        else
            return logoUrls.get(0);
    }

    public String getPackSize() {
        return packSize;
    }

    public float getScore() {
        return score;
    }
    
}
