/*
 * Holds one saved chat message under a name. Its getters return "" in place of null.
 */
package com.lorvalix.partymgr.preset;

public class Preset {
    private String name;
    private String message;

    public Preset(String name, String message) {
        this.name    = name;
        this.message = message;
    }

    public String getName()    { return name    != null ? name    : ""; }
    public String getMessage() { return message != null ? message : ""; }
}
