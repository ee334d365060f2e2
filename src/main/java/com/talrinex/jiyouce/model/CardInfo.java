/*
 * Holds one card parsed from JSON and picks a thumbnail out of its comma-separated "CardUrl" list.
 * Keys are read in order, so a failed read leaves that field and every later one at null or 0.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardInfo {
    private int keyId;
    private String cardUrl;
    private String dataType;
    private String cardName;
    
    public CardInfo(JSONObject jsonObject) {
        try{
            keyId = jsonObject.getInt("KeyID");
            cardUrl = jsonObject.getString("CardUrl");
            dataType = jsonObject.getString("DataType");
            cardName = jsonObject.getString("CardName");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public String getCardName() {
        return cardName;
    }
    
    public int getKeyId() {
        return keyId;
    }
    
    public String getDataType() {
        return dataType;
    }
    
    /**
     * Returns the fourth comma-separated URL when there are at least four, otherwise the first:
     * "a,b,c,d,e" gives "d" and "a,b" gives "a". It needs cardUrl set, so "CardUrl" must have
     * parsed.
     */
    public String getThumbnail() {
        List<String> logoUrls = new ArrayList<String>();
        String[] logos = cardUrl.split(",");
        for(String url : logos)
        {
            logoUrls.add(url);
        }
        if(logoUrls.size() > 3)
            return logoUrls.get(3);
        else return logoUrls.get(0);
    }
    
}
