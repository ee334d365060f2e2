/*
 * Parses version information from JSON: version, download URL, then update notes. The notes come
 * from the key spelled "UpdateConent", as it stands. If that key is missing, the version and
 * download URL are still kept.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class VersionInfo {
    private String version;
    private String updateContent;
    private String downloadUrl;

    public VersionInfo(JSONObject jsonObject) {
        try{
            version = jsonObject.getString("Version");
            downloadUrl = jsonObject.getString("DownloadUrl");
            updateContent = jsonObject.getString("UpdateConent");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
