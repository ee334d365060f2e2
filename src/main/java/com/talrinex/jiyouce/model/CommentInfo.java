package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class CommentInfo {
    private String userName;
    private String content;
    private String createTime;
    private float rating;

    /**
     * A missing "CreateTime" stops parsing there, so content stays null while userName is kept.
     * The stars ("CommentScore") are read last.
     */
    public CommentInfo(JSONObject jsonObject) {
        try{
            userName = jsonObject.getString("UserName");
            createTime = jsonObject.getString("CreateTime");
            content = jsonObject.getString("Content");
            rating = (float) jsonObject.getDouble("CommentScore");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getUserName() {
        return userName;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public float getRating() {
        return rating;
    }
    
    public String getContent() {
        return content;
    }
}
