/*
 * Parses a "Content" text and an "ImageUrl" from JSON; if "Content" fails, the image URL is not
 * read either.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class ContentImage {
    private String content;
    private String imageUrl;

    public ContentImage(JSONObject jsonObject) {
        try{
            content = jsonObject.getString("Content");
            imageUrl = jsonObject.getString("ImageUrl");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
