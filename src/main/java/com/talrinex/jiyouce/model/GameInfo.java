/*
 * Parses a game record from JSON and derives a thumbnail from its comma-separated logo list. Six
 * keys are read in order, and the first failure stops the rest, leaving those fields at null or 0.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameInfo {
    private int gameId;
    private String gameName;
    private String logo;
    private String downloadUrl;
    private String content;
    private String tag;
    private String remark;
    private float rating;

    /**
     * Public and not set by the constructor, so it starts at 0.
     */
    public int sortIndex;
    
    public GameInfo(JSONObject jsonObject) {
        try{
            gameId = jsonObject.getInt("GID");
            gameName = jsonObject.getString("GName");
            logo = jsonObject.getString("GLogo");
            content = jsonObject.getString("Content");
            downloadUrl = jsonObject.getString("DownLoadUrl");
            // The tag field takes the value of the "PackageName" key, so getTag returns the
            // package name.
            tag = jsonObject.getString("PackageName");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public String getContent() {
        return content;
    }
    
    public String getTag() {
        return tag;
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
     * Picks the fourth URL of "GLogo" when there are more than three, otherwise the first:
     * "a,b,c,d" gives "d" and "a,b" gives "a".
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

    public String getRemark() {
        return remark;
    }
}
