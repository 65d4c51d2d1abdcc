/*
 * Order details the game sets and the SDK reads back, either through getters or as one JSON
 * string. The counts and prices are plain ints, and nothing here checks their range.
 */
package com.beldaza.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An order: the game's order id, the goods, prices in fen, and the ex map (role, server, game
 * money, notice URL, pay status ...).
 */
public class PayData {

    private String myOrderId;
    private String productId;
    private String productName;
    private String description;
    private int productCount;
    /**
     * Whole fen, so a 6-yuan item is 600. Only the real price has a getter, but toJSON writes both
     * prices.
     */
    private int productIdealPrice;
    private int productRealPrice;
    /**
     * Kept as text and copied into the JSON unchanged.
     */
    private String submitTime;
    /**
     * Holds the caller's own map, not a copy, so later changes the caller makes show up in getEx
     * and toJSON.
     */
    private Map<String, String> ex;

    public String getMyOrderId() {
        return myOrderId;
    }

    public void setMyOrderId(String myOrderId) {
        this.myOrderId = myOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductIdealPrice(int productIdealPrice) {
        this.productIdealPrice = productIdealPrice;
    }

    public int getProductRealPrice() {
        return productRealPrice;
    }

    public void setProductRealPrice(int productRealPrice) {
        this.productRealPrice = productRealPrice;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public Map<String, String> getEx() {
        return ex;
    }

    public void setEx(Map<String, String> ex) {
        this.ex = ex;
    }

    /**
     * Ints are written as numbers, and 0 when never set. A null string field is left out, because
     * org.json's put removes a key given null. Ext holds the ex map turned into a string, so a
     * reader must parse it a second time. For example, ex {"roleId":"7"} gives
     * "Ext":"{\"roleId\":\"7\"}", and a null ex gives "Ext":"".
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("MyOrderId", myOrderId);
            json.put("ProductId", productId);
            json.put("ProductName", productName);
            json.put("Description", description);
            json.put("ProductCount", productCount);
            json.put("ProductIdealPrice", productIdealPrice);
            json.put("ProductRealPrice", productRealPrice);
            json.put("SubmitTime", submitTime);
            json.put("Ext", ex == null ? "" : new JSONObject(ex).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
