/*
 * Keeps two persisted usage counters, kicks and votes cast, in static fields that init loads from
 * a JSON file in the given config directory. Each increment bumps one counter and at once rewrites
 * both to the file, so the file matches memory after every call.
 */
package com.lorvalix.partymgr.stats;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.lorvalix.partymgr.PartyManagerCommon;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StatsManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * While null, before init, increments only count in memory and save writes nothing.
     */
    private static Path saveFile;
    
    // Persisted usage counters
    private static int playersKicked = 0;
    private static int totalVotesCast = 0;
    
    public static void init(Path configDir) {
        saveFile = configDir.resolve("partymgr_stats.json");
        // Keys absent from the file leave the counters at their current values, which are zero on
        // a first start.
        load();
    }
    
    public static int getPlayersKicked() {
        return playersKicked;
    }
    
    public static int getTotalVotesCast() {
        return totalVotesCast;
    }
    
    public static void incrementKicks() {
        playersKicked++;
        save();
    }
    
    public static void incrementVotes() {
        totalVotesCast++;
        save();
    }
    
    private static void save() {
        if (saveFile == null) return;
        
        JsonObject obj = new JsonObject();
        obj.addProperty("playersKicked", playersKicked);
        obj.addProperty("totalVotesCast", totalVotesCast);
        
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
                // A value that cannot be read as an int throws and jumps to the catch, leaving any
                // counter already read in place.
                if (obj.has("playersKicked")) playersKicked = obj.get("playersKicked").getAsInt();
                if (obj.has("totalVotesCast")) totalVotesCast = obj.get("totalVotesCast").getAsInt();
            }
        } catch (Exception e) {
            // Later saves go to the path setAsideUnreadable returns, or nowhere if it returns
            // null.
            saveFile = PartyManagerCommon.setAsideUnreadable(saveFile, e);
        }
    }
}
