/*
 * Parses the summary array of a stock's rating data: six counts from positions 3 to 8, a price
 * range from positions 1 and 0, and a rate range from positions 9 and 10, with the literal text
 * "null" turned into an empty string.
 */
package com.evvarix.model;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackbackInfo {
    public int count1;
    public int count2;
    public int count3;
    public int count4;
    public int count5;
    public int count;
    public String priceMin;
    public String priceMax;
    public String rateMin;
    public String rateMax;
    
    /**
     * Returns 0 when the index is missing or not numeric, so the count fields are always set even
     * on a short array.
     */
    private int getIntFromJsonArray(JSONArray jsonArray, int index) {
        int n = 0;
        
        try {
            n = jsonArray.getInt(index);
        } catch (JSONException e) {
            
        }
        
        return n;
    }
    
    public void initFromJsonArray(JSONArray jsonArray) {
        try {
            count1 = getIntFromJsonArray(jsonArray, 3);
            count2 = getIntFromJsonArray(jsonArray, 4);
            count3 = getIntFromJsonArray(jsonArray, 5);
            count4 = getIntFromJsonArray(jsonArray, 6);
            count5 = getIntFromJsonArray(jsonArray, 7);
            count = getIntFromJsonArray(jsonArray, 8);
            
            // A failing string read skips the remaining reads and "null" replacements, leaving
            // later fields null or holding the literal text.
            priceMin = jsonArray.getString(1);
            priceMax = jsonArray.getString(0);
            
            rateMin = jsonArray.getString(9);
            rateMax = jsonArray.getString(10);
            
            if (priceMin.equals("null")) {
                priceMin = "";
            }
            
            if (priceMax.equals("null")) {
                priceMax = "";
            }
            
            if (rateMin.equals("null")) {
                rateMin = "";
            }
            
            if (rateMax.equals("null")) {
                rateMax = "";
            }
        } catch (JSONException e) {
            
        }
    }
}
