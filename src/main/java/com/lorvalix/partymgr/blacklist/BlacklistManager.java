/*
 * Keeps the blacklist as one static in-memory list and mirrors it as pretty-printed JSON to
 * partymgr_blacklist.json in the directory given to init. init must run first: until it sets the
 * path, nothing is loaded and every change stays in memory. Each add, remove and update rewrites
 * the whole file, and I/O errors are logged or handed off instead of thrown.
 */
package com.lorvalix.partymgr.blacklist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvalix.partymgr.PartyManagerCommon;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlacklistManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<BlacklistEntry> ENTRIES = new ArrayList<>();
    private static Path saveFile;

    public static void init(Path configDir) {
        saveFile = configDir.resolve("partymgr_blacklist.json");
        load();
    }

    public static List<BlacklistEntry> getEntries() {
        // Returns a read-only view, not a copy, so screens holding it see later adds and removals.
        return Collections.unmodifiableList(ENTRIES);
    }

    public static boolean contains(String name) {
        if (name == null || name.isBlank()) return false;
        // Matching ignores case, so "Steve" matches a stored "steve".
        return ENTRIES.stream().anyMatch(e -> e.getName().equalsIgnoreCase(name));
    }

    /**
     * No duplicate check is made, so the same name can be added twice.
     */
    public static void add(String name, String reason) {
        ENTRIES.add(new BlacklistEntry(name, reason));
        save();
    }

    public static void remove(int index) {
        // Out-of-range indices are ignored and no save happens; update keeps the entry's original
        // addedAt.
        if (index >= 0 && index < ENTRIES.size()) {
            ENTRIES.remove(index);
            save();
        }
    }

    public static void update(int index, String name, String reason) {
        if (index >= 0 && index < ENTRIES.size()) {
            ENTRIES.get(index).setName(name);
            ENTRIES.get(index).setReason(reason);
            save();
        }
    }

    /**
     * A failed write is only logged to standard error, and the in-memory list keeps the change.
     */
    private static void save() {
        if (saveFile == null) return;
        try (Writer w = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
            GSON.toJson(ENTRIES, w);
        } catch (Exception e) {
            System.err.println("[PartyMgr] Could not save " + saveFile + ": " + e.getMessage());
        }
    }

    private static void load() {
        if (saveFile == null || !Files.exists(saveFile)) return;
        try (Reader r = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            Type listType = new TypeToken<List<BlacklistEntry>>(){}.getType();
            // A file that parses to null leaves the current list untouched.
            List<BlacklistEntry> loaded = GSON.fromJson(r, listType);
            if (loaded != null) {
                ENTRIES.clear();
                ENTRIES.addAll(loaded);
            }
        } catch (Exception e) {
            // After a read or parse failure, later saves go to whatever path setAsideUnreadable
            // returns.
            saveFile = PartyManagerCommon.setAsideUnreadable(saveFile, e);
        }
    }
}
