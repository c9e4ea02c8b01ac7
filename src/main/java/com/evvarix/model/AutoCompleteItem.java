/*
 * Holds one autocomplete suggestion, filled either from a JSON object with snake_case keys or from
 * one comma-separated line of response text.
 */
package com.evvarix.model;

import com.evvarix.util.JsonUtil;

import org.json.JSONObject;

public class AutoCompleteItem {
    /**
     * Shared empty instance whose fields start null.
     */
    public static final AutoCompleteItem NULL = new AutoCompleteItem();
    
    public String number;
    public String name;
    public String code;
    public String exchangeCenterName;
    public String exchangeCenterCode;
    
    public void initFromJsonObject(JSONObject json) {
        number = JsonUtil.getString("number", json);
        name = JsonUtil.getString("name", json);
        code = JsonUtil.getString("code", json);
        exchangeCenterName = JsonUtil.getString("exchange_center_name", json);
        exchangeCenterCode = JsonUtil.getString("exchange_center_code", json);
    }
    
    public void initFromResponseItemText(String text) {
        // Expects at least five fields in the order number, name, exchange-center code,
        // exchange-center name, code; empty text leaves every field unchanged.
        if (!text.equals("")) {
            String[] parts = text.split(",");
            
            number = parts[0];
            name = parts[1];
            code = parts[4];
            exchangeCenterCode = parts[2];
            exchangeCenterName = parts[3];
        }
    }
}
