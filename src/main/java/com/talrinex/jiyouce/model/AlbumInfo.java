/*
 * Builds an album record from one JSON object, reading "AlbumID", "Title" and "Logo" in that
 * order. A missing or mistyped key stops the reads at that point, and that field and every later
 * one stay at null or 0.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class AlbumInfo {
    private int albumId;
    private String title;
    private String logo;

    public AlbumInfo(JSONObject jsonObject) {
        try{
            albumId = jsonObject.getInt("AlbumID");
            title = jsonObject.getString("Title");
            logo = jsonObject.getString("Logo");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }
    
    public String getLogo() {
        return logo;
    }
    
}
