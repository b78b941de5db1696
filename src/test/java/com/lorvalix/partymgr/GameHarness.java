package com.lorvalix.partymgr;

import com.lorvalix.standin.Game;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the stand-in game with the mod from the test class path, as the chosen loader would. */
final class GameHarness {

    private GameHarness() {}

    static Game start(String loader, String username, Path gameDir) throws Exception {
        // The game's own output is discarded.
        Game game = new Game(loader, gameDir, username, new PrintStream(OutputStream.nullOutputStream()));
        // The mod classes come from the test class path.
        game.load(GameHarness.class.getClassLoader());
        return game;
    }

    static void run(Game game, String... lines) throws InterruptedException {
        for (String line : lines) game.run(line);
    }

    /**
     * Expects at least one sent line.
     */
    static String lastSent(Game game) {
        return game.sent.get(game.sent.size() - 1);
    }

    static String lastSeen(Game game) {
        return game.seen.get(game.seen.size() - 1);
    }

    static String screen(Game game) {
        return String.join("\n", game.screenLines());
    }

    /** Lets the game tick in real time until {@code done} holds (at most 5 s). */
    static void waitFor(Game game, BooleanSupplier done) throws InterruptedException {
        // At most 100 waits of 50 ms, 5 s in all. It stops early once done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) game.run("wait 50");
        // Checked again, so success on the last wait passes and a timeout fails.
        assertTrue(done.getAsBoolean(), "timed out");
    }
}
