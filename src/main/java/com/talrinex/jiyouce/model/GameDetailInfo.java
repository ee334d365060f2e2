/*
 * Copies nine strings from the detail reply's data object in the constructor and exposes each
 * through a getter; there are no setters, so the values never change after parsing.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

/**
 * The detail tab of a game (reply data of command 1005). Keys GIntroduce, Version, NewFeatures,
 * Packsize, ClassName, UpdateTime, Requirement, Website and Source; parsing stops at the first
 * missing key.
 */
public class GameDetailInfo {
    private String introduction;
    private String version;
    private String newFeatures;
    private String packageSize;
    private String classify;
    private String updateTime;
    private String requirement;
    private String website;
    private String source;

    public GameDetailInfo(JSONObject jsonObject) {
        // Keys are read in this order: if Packsize is missing, introduction, version and
        // newFeatures are set while the remaining six fields stay null.
        try{
            introduction = jsonObject.getString("GIntroduce");
            version = jsonObject.getString("Version");
            newFeatures = jsonObject.getString("NewFeatures");
            packageSize = jsonObject.getString("Packsize");
            classify = jsonObject.getString("ClassName");
            updateTime = jsonObject.getString("UpdateTime");
            requirement = jsonObject.getString("Requirement");
            website = jsonObject.getString("Website");
            source = jsonObject.getString("Source");
        } catch (Exception e){
            // A parse failure is only logged; the object is still built, so callers must expect
            // null from any getter whose key was not reached.
            e.printStackTrace();
        }
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getVersion() {
        return version;
    }

    public String getNewFeatures() {
        return newFeatures;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getClassify() {
        return classify;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getWebsite() {
        return website;
    }

    public String getSource() {
        return source;
    }
}
