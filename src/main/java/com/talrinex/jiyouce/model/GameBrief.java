/*
 * Parses a short game record from JSON and derives a thumbnail from its comma-separated logo list.
 * "Content" is read first and the numeric "GID" fifth, so a bad field leaves every later one, the
 * ID included, at null or 0.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameBrief {
    private int gameId;
    private String gameName;
    private String logo;
    private String downloadUrl;
    private String packSize;
    private String content;
    private String packageName;

    public GameBrief(JSONObject jsonObject) {
        try{
            content = jsonObject.getString("Content");
            gameName = jsonObject.getString("GName");
            logo = jsonObject.getString("GLogo");
            packSize = jsonObject.getString("Packsize");
            gameId = jsonObject.getInt("GID");
            downloadUrl = jsonObject.getString("DownLoadUrl");
            packageName = jsonObject.getString("PackageName");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Splits "GLogo" on commas and returns the fourth entry when there are more than three,
     * otherwise the first; for example, "p,q,r,s" yields "s". If "GLogo" failed to parse, logo is
     * null and split throws NullPointerException.
     */
    public String getThumbnail() {
        List<String> logoUrls = new ArrayList<String>();
        String[] logos = logo.split(",");
        for(String url : logos) {
            logoUrls.add(url);
        }
        if(logoUrls.size() > 3) {
            return logoUrls.get(3);
        }
        else return logoUrls.get(0);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public String getPackSize() {
        return packSize;
    }
}
