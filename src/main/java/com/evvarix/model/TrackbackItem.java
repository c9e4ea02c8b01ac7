/*
 * Holds one analyst rating row parsed from a JSON array, with a helper that turns the 0 to 100
 * accuracy into one to five stars.
 */
package com.evvarix.model;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackbackItem {
    public static final TrackbackItem NULL = new TrackbackItem();
    
    public int id;
    public String currentEvalution;
    public String prevEvalution;
    public String name;
    public String price;
    public String personName;
    public double accuracy;
    public String date;
    public int change;
    
    /**
     * Each band of 20 adds a star, e.g. 55 falls in (40, 60] and gives three; 0, negatives, values
     * above 100 and NaN fall to the else branch and give one star.
     */
    public String getAccuracyText() {
        String accuracyText = "";
        
        if (accuracy > 0 && accuracy <= 20) {
            accuracyText = "★";
        } else if (accuracy > 20 && accuracy <= 40) {
            accuracyText = "★★";
        } else if (accuracy > 40 && accuracy <= 60) {
            accuracyText = "★★★";
        } else if (accuracy > 60 && accuracy <= 80) {
            accuracyText = "★★★★";
        } else if (accuracy > 80 && accuracy <= 100) {
            accuracyText = "★★★★★";
        } else {
            accuracyText = "★";
        }
        
        return accuracyText;
    }
    
    public void initFromJsonArray(JSONArray jsonArray) {
        try {
            // Position 5 is not read. org.json returns the text "null" for a JSON null, which the
            // checks below turn into empty strings; if any read throws, including getDouble at
            // position 7, the remaining reads and every replacement are skipped, so callers may
            // still see "null".
            currentEvalution = jsonArray.getString(0);
            prevEvalution = jsonArray.getString(1);
            name = jsonArray.getString(2);
            price =  jsonArray.getString(3);
            personName = jsonArray.getString(4);
            
            date = jsonArray.getString(6);
            accuracy = jsonArray.getDouble(7);
            
            if (currentEvalution.equals("null")) {
                currentEvalution = "";
            }
            
            if (prevEvalution.equals("null")) {
                prevEvalution = "";
            }
            
            if (name.equals("null")) {
                name = "";
            }
            
            if (price.equals("null")) {
                price = "";
            }
            
            if (personName.equals("null")) {
                personName = "";
            }
            
            if (date.equals("null")) {
                date = "";
            }
        } catch (JSONException e) {
            
        }
    }
}
