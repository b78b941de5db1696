// Stand-in for Minecraft's connection to a server: hands on each line sent to the server and holds the tab list.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public class ClientPacketListener {
    private final Consumer<String> server;
    private final List<PlayerInfo> onlinePlayers = new ArrayList<>();

    public ClientPacketListener(Consumer<String> server) { this.server = server; }

    public void sendCommand(String command) { server.accept("/" + command); }

    public void sendChat(String message) { server.accept(message); }

    public Collection<PlayerInfo> getOnlinePlayers() { return onlinePlayers; }
}
