// Stand-in for Minecraft's client singleton: holds the screen, the local player, the connection and the
// tasks queued for the next tick. Nothing is rendered; the stand-in game (com.lorvalix.standin.Game) drives it.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;

    private static Minecraft instance;

    public Screen screen;
    public LocalPlayer player;
    public final Font font = new Font();
    public final File gameDirectory;

    private final User user;
    private ClientPacketListener connection;
    private ServerData currentServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory, User user) {
        this.gameDirectory = gameDirectory;
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(GUI_WIDTH, GUI_HEIGHT);
    }

    /** Joins a server: a connection and a local player, as after a multiplayer login. */
    public void connect(ServerData server, ClientPacketListener listener, LocalPlayer localPlayer) {
        currentServer = server;
        connection = listener;
        player = localPlayer;
    }

    public ClientPacketListener getConnection() { return connection; }
    public ServerData getCurrentServer() { return currentServer; }
    public User getUser() { return user; }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the tasks queued by {@link #execute}; called at the start of each tick. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
