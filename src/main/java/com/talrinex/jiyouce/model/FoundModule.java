/*
 * Holds one module entry that is filled from JSON once and can then be edited through its setters.
 * Its seven fields are read in a fixed order, and the first failed read stops the rest. It
 * implements Serializable, and all its fields are ints and Strings, so default serialization
 * covers them.
 */
package com.talrinex.jiyouce.model;

import java.io.Serializable;

import org.json.JSONObject;

public class FoundModule implements Serializable {
    private int foundId;
    private String title;
    private String logo;
    private int type;
    private String url;
    private String icon;
    private String fragment;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public void setFoundId(int foundId) {
        this.foundId = foundId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FoundModule(JSONObject jsonObject) {
        try{
            foundId = jsonObject.getInt("FoundID");      //大图ID
            title = jsonObject.getString("Title");       //大图名
            logo = jsonObject.getString("Logo");         //大图缩略图
            icon = jsonObject.getString("Icon");
            // The key is lowercase "url", unlike the capitalised keys around it. JSON keys are
            // case-sensitive, so a payload spelled "Url" fails here and leaves type and fragment
            // unset.
            url = jsonObject.getString("url");           //url
            type = jsonObject.getInt("Type");           //类型
            fragment = jsonObject.getString("Fragment");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getFoundId() {
        return foundId;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

}
