/*
 * Parses one found-list entry from JSON: ID, title, logo, content and game count, read in that
 * order. The count is kept as the string that getString returns. A failed key leaves that field
 * and every later one at null or 0.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class FoundItem {
    private int foundId;
    private String title;
    private String logo;
    private String content;
    private String gameCount;

    public FoundItem(JSONObject jsonObject) {
        try{
            foundId = jsonObject.getInt("FoundID");
            title = jsonObject.getString("Title");
            logo = jsonObject.getString("Logo");
            content = jsonObject.getString("Content");
            gameCount = jsonObject.getString("GameCount");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getFoundId() {
        return foundId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getGameCount() {
        return gameCount;
    }
}
