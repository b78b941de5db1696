/*
 * Holds one blacklisted player as a name, a trimmed reason and a creation timestamp; the getters
 * turn missing fields into empty strings, so entries read back with fields absent still display.
 */
package com.lorvalix.partymgr.blacklist;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class BlacklistEntry {
    /**
     * Timestamps are stored pre-formatted as day/month/year hour:minute text, not as a date
     * object.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private String name;
    private String reason;
    private String addedAt;

    public BlacklistEntry() {}

    public BlacklistEntry(String name, String reason) {
        this.name    = name;
        this.reason  = reason != null ? reason.trim() : "";
        this.addedAt = LocalDateTime.now().format(FORMATTER);
    }

    public String getName()    { return name    != null ? name    : ""; }
    public String getReason()  { return reason  != null ? reason  : ""; }
    public String getAddedAt() { return addedAt != null ? addedAt : ""; }

    public void setName(String name)     { this.name   = name; }
    public void setReason(String reason) { this.reason = reason != null ? reason.trim() : ""; }
}
