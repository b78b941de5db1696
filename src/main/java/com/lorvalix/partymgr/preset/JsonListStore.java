/*
 * Keeps a list of T in memory and mirrors it to one pretty-printed JSON file in the config folder.
 * init must run first: it fixes the path and loads the file, and until then changes stay in memory
 * only. Each successful add, set or remove rewrites the whole file, while get hands out a
 * read-only view.
 */
package com.lorvalix.partymgr.preset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvalix.partymgr.PartyManagerCommon;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list kept as JSON in one file of the config folder, the way BlacklistManager keeps its entries. */
final class JsonListStore<T> {

    /**
     * Shared by every store; pretty printing makes an empty list save as "[]".
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final String fileName;
    /**
     * Generics are erased at runtime, so load needs this class to build the List<T> type for Gson.
     */
    private final Class<T> type;
    private final List<T> items = new ArrayList<>();
    private Path saveFile;

    JsonListStore(String fileName, Class<T> type) {
        this.fileName = fileName;
        this.type = type;
    }

    void init(Path configDir) {
        saveFile = configDir.resolve(fileName);
        load();
    }

    List<T> get() {
        // A live view: later changes show through it, and callers cannot modify the list except
        // through the saving methods.
        return Collections.unmodifiableList(items);
    }

    void add(T item) {
        items.add(item);
        save();
    }

    void set(int index, T item) {
        // An out-of-range index is ignored with no exception and no save; remove below works the
        // same way.
        if (index >= 0 && index < items.size()) {
            items.set(index, item);
            save();
        }
    }

    void remove(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            save();
        }
    }

    private void save() {
        // Before init there is no path, so changes are kept in memory only.
        if (saveFile == null) return;
        try (Writer w = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
            GSON.toJson(items, w);
        } catch (Exception e) {
            // A failed write is only logged, and the in-memory list keeps the change.
            System.err.println("[PartyMgr] Could not save " + saveFile + ": " + e.getMessage());
        }
    }

    private void load() {
        // A missing file leaves the list as it is; the first save creates the file.
        if (saveFile == null || !Files.exists(saveFile)) return;
        try (Reader r = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, and then the list is left as it was.
            List<T> loaded = GSON.fromJson(r, TypeToken.getParameterized(List.class, type).getType());
            if (loaded != null) {
                items.clear();
                items.addAll(loaded);
            }
        } catch (Exception e) {
            // The list is left unchanged, and later saves go to the path that setAsideUnreadable
            // returns.
            saveFile = PartyManagerCommon.setAsideUnreadable(saveFile, e);
        }
    }
}
