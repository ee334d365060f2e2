/*
 * Parses a keyword entry from JSON: text, type, then ID. The ID key is "KeyId", and keys are
 * case-sensitive; a failure stops the reads after it. The fields are package-private.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

public class KeyWord {
    String keyStr;
    String type;
    int keyId;

    public KeyWord(JSONObject jsonObject) {
        try{
            keyStr = jsonObject.getString("KeyStr");
            type = jsonObject.getString("Type");
            keyId = jsonObject.getInt("KeyId");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getKeyStr() {
        return keyStr;
    }

    public String getType() {
        return type;
    }

    public int getKeyId() {
        return keyId;
    }
}
