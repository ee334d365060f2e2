/*
 * Parses a full game record from JSON and derives a thumbnail from its comma-separated logo list.
 * Nine keys are read in order, and the first one that is missing or of the wrong type stops the
 * rest, leaving later fields at null or 0.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameDetail {
    private int gameId;
    private String gameName;
    private String logo;
    private String downloadUrl;
    private String packSize;
    private float score;
    private String packageName;
    private String content;
    private String percentage;

    /**
     * Public and not set by the constructor, so it starts at 0.
     */
    public int sortIndex;

    public GameDetail(JSONObject jsonObject) {
        try{
            gameId = jsonObject.getInt("GID");
            gameName = jsonObject.getString("GName");
            logo = jsonObject.getString("GLogo");
            packSize = jsonObject.getString("Packsize");
            // Read through getDouble, so any fraction is kept when narrowing to float: 4.7 is
            // stored as 4.7.
            score = (float) jsonObject.getDouble("Score");
            downloadUrl = jsonObject.getString("DownLoadUrl");
            packageName = jsonObject.getString("PackageName");
            content = jsonObject.getString("Content");
            // Percentage is kept as the string the JSON holds, with no numeric parsing.
            percentage = jsonObject.getString("Percentage");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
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
     * Returns the fourth logo URL when the list has four or more, otherwise the first: "a,b,c"
     * gives "a". It requires "GLogo" to have parsed, because a null logo makes split throw.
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

    public String getPackSize() {
        return packSize;
    }

    public float getScore() {
        return score;
    }

    public String getPercentage() {
        return percentage;
    }
}
