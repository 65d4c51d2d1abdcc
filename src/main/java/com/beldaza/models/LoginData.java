/*
 * Plain holder, filled through setters, that is read either field by field or as one JSON string.
 */
package com.beldaza.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A login result; toJSON gives what the game listener reads: UserId, UserName, NickName,
 * SessionId and Ext (the ex map as a JSON string, holding "status").
 */
public class LoginData {

    private String userId;
    private String username;
    private String nickName;
    private String sessionId;
    private HashMap<String, String> ex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public HashMap<String, String> getEx() {
        return ex;
    }

    public void setEx(HashMap<String, String> ex) {
        this.ex = ex;
    }

    /**
     * A null field is left out, because org.json's put removes a key given null, and the ex map is
     * nested as a string rather than an object. For example, userId "42", ex {"status":"1"} and
     * every other field null give {"UserId":"42","Ext":"{\"status\":\"1\"}"}. When ex is null, Ext
     * is the empty string.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", userId);
            json.put("UserName", username);
            json.put("NickName", nickName);
            json.put("SessionId", sessionId);
            json.put("Ext", ex == null ? "" : new JSONObject(ex).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
