/*
 * Holds three user settings in static fields whose defaults stay in force until init points the
 * class at a JSON file in the given config directory and loads it. Each setter changes its field
 * and then rewrites the whole file through save, so the file always carries all three values
 * together.
 */
package com.lorvalix.partymgr.settings;

import com.lorvalix.partymgr.PartyManagerCommon;
import com.lorvalix.partymgr.Theme;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class SettingsManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * While null, before init, setters change only the in-memory values and save writes nothing.
     */
    private static Path saveFile;
    
    // Default states for configurations
    private static boolean pruneOnLectern = false;
    private static boolean usePublicBlacklist = false;
    private static Theme currentTheme = Theme.RED;
    
    /**
     * The path is resolved before load, because load returns early when no path is set.
     */
    public static void init(Path configDir) {
        saveFile = configDir.resolve("partymgr_settings.json");
        load();
    }
    
    public static boolean isPruneOnLectern() {
        return pruneOnLectern;
    }
    
    public static void setPruneOnLectern(boolean value) {
        pruneOnLectern = value;
        save();
    }

    public static boolean isUsePublicBlacklist() {
        return usePublicBlacklist;
    }
    
    public static void setUsePublicBlacklist(boolean value) {
        usePublicBlacklist = value;
        save();
    }

    public static Theme getTheme() {
        return currentTheme;
    }

    public static void setTheme(Theme theme) {
        currentTheme = theme;
        save();
    }
    
    private static void save() {
        if (saveFile == null) return;
        
        JsonObject obj = new JsonObject();
        obj.addProperty("pruneOnLectern", pruneOnLectern);
        obj.addProperty("usePublicBlacklist", usePublicBlacklist);
        // The theme is stored as its enum constant name, which load turns back into a Theme with
        // Theme.valueOf.
        obj.addProperty("theme", currentTheme.name());
        
        try (Writer w = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
            GSON.toJson(obj, w);
        } catch (Exception e) {
            System.err.println("[PartyMgr] Could not save " + saveFile + ": " + e.getMessage());
        }
    }
    
    private static void load() {
        if (saveFile == null || !Files.exists(saveFile)) return;
        try (Reader r = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            JsonObject obj = GSON.fromJson(r, JsonObject.class);
            if (obj != null) {
                // Keys are read in order, and absent keys keep their defaults; if a later value
                // fails to convert, earlier ones keep their loaded values and the outer catch
                // takes over.
                if (obj.has("pruneOnLectern")) pruneOnLectern = obj.get("pruneOnLectern").getAsBoolean();
                if (obj.has("usePublicBlacklist")) usePublicBlacklist = obj.get("usePublicBlacklist").getAsBoolean();
                if (obj.has("theme")) {
                    try {
                        // An unknown theme name throws IllegalArgumentException, which is ignored
                        // so the theme in force before loading stays.
                        currentTheme = Theme.valueOf(obj.get("theme").getAsString());
                    } catch (IllegalArgumentException ignored) {}
                }
            }
        } catch (Exception e) {
            // Later saves go to whatever path setAsideUnreadable returns, or nowhere if it returns
            // null.
            saveFile = PartyManagerCommon.setAsideUnreadable(saveFile, e);
        }
    }
}
