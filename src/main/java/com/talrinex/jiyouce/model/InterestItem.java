package com.talrinex.jiyouce.model;

import org.json.JSONObject;

/**
 * One interest (a game tag) of an IntereList reply, and whether the user follows it.
 */
public class InterestItem {
    private int id;
    private String name;
    private String logo;
    private boolean selected;

    /**
     * Keys IntereID, IntereName, Logo and IsFocus. Parsing stops at the first missing key.
     */
    public InterestItem(JSONObject jsonObject) {
        try{
            id = jsonObject.getInt("IntereID");
            name = jsonObject.getString("IntereName");
            logo = jsonObject.getString("Logo");
            selected = jsonObject.getBoolean("IsFocus");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public InterestItem(int id, String name, String logo, boolean selected) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
