/*
 * Holds one saved EasyHost advert: its name, code, message and send count. The string getters
 * return "" in place of null.
 */
package com.lorvalix.partymgr.preset;

public class EasyHostPreset {
    private String name;
    private String code;
    private String message;
    private int sendAmount;

    public EasyHostPreset(String name, String code, String message, int sendAmount) {
        this.name       = name;
        this.code       = code;
        this.message    = message;
        // sendAmount is stored without any check, so keeping it within the documented 1–3 range is
        // up to the caller.
        this.sendAmount = sendAmount;
    }

    public String getName()    { return name    != null ? name    : ""; }
    public String getCode()    { return code    != null ? code    : ""; }
    public String getMessage() { return message != null ? message : ""; }
    /** How many times the ad is sent every 30 seconds (1–3). */
    public int getSendAmount() { return sendAmount; }
}
