// The stand-in game: plays Minecraft's and the mod loader's part so the mod can be started and tried without them.
// It loads the mod the way Fabric (fabric.mod.json) or NeoForge (META-INF/neoforge.mods.toml, @Mod) does and then
// takes one command a line: see the README for the list.
package com.lorvalix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Game {

    static {
        // The event bus logs through Log4j; the stand-in game has no Log4j core, so it uses Log4j's simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern PLAYER_CHAT = Pattern.compile("^<([A-Za-z0-9_]{3,16})> ");

    /** Every line sent to the server and every chat line the player saw, in order. */
    public final List<String> sent = new ArrayList<>(), seen = new ArrayList<>();
    public final Minecraft mc;
    private final boolean fabric;
    private final String username;
    private final PrintStream out;
    private int mouseX = -1, mouseY = -1;

    public Game(String loader, Path gameDir, String username, PrintStream out) throws IOException {
        if (!loader.equals("fabric") && !loader.equals("neoforge"))
            throw new IllegalArgumentException("--loader must be fabric or neoforge, not " + loader);
        fabric = loader.equals("fabric");
        this.username = username;
        this.out = out;
        Files.createDirectories(gameDir.resolve("config"));
        mc = new Minecraft(gameDir.toFile(), new User(username));
    }

    /** Loads the mod whose classes and resources {@code mod} holds, as the chosen loader does. */
    public void load(ClassLoader mod) throws Exception {
        if (fabric) {
            // Only the client entry points are read, and each must be a plain class-name string.
            // Fabric Loader also runs main entry points and accepts object entries that carry an
            // adapter; neither is handled here.
            var entrypoints = JsonParser.parseString(read(mod, "fabric.mod.json")).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client");
            for (JsonElement e : entrypoints)
                ((ClientModInitializer) Class.forName(e.getAsString(), true, mod).getConstructor().newInstance())
                        .onInitializeClient();
            return;
        }
        IEventBus modBus = BusBuilder.builder().build();
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read(mod, MODS_TOML));
        while (modId.find()) modClass(mod, modId.group(1)).getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    private static String read(ClassLoader mod, String resource) throws IOException {
        try (InputStream in = mod.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("the mod has no " + resource);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Finds the class annotated {@code @Mod(id)} among the classes beside the mod's neoforge.mods.toml. */
    private static Class<?> modClass(ClassLoader mod, String id) throws Exception {
        URL toml = mod.getResource(MODS_TOML);
        Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI())).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, mod);
                Mod m = c.getAnnotation(Mod.class);
                if (m != null && m.value().equals(id)) return c;
            }
        }
        throw new IllegalStateException("no @Mod(\"" + id + "\") class");
    }

    private void toServer(String line) {
        sent.add(line);
        out.println("> " + line);
    }

    private void toChat(String line) {
        seen.add(line);
        out.println("[chat] " + line);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            mc.runTasks();
            // Only the end-of-tick events fire. The real client also fires START_CLIENT_TICK on
            // Fabric and ClientTickEvent.Pre on NeoForge.
            if (fabric) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
            else NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** Carries out one command line; see the README for the list. */
    public void run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        if (mc.getConnection() == null && List.of("players", "say", "hold").contains(words[0])) {
            out.println("! not connected: use connect ADDRESS first");
            return;
        }
        switch (words[0]) {
            case "connect" -> {
                mc.setScreen(null);
                mc.connect(new ServerData(arg, arg), new ClientPacketListener(this::toServer),
                        new LocalPlayer(username, this::toChat));
            }
            case "players" -> {
                var tab = mc.getConnection().getOnlinePlayers();
                tab.clear();
                for (String name : arg.split("\\s+"))
                    if (!name.isEmpty()) tab.add(new PlayerInfo(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), null));
            }
            case "key" -> {
                KeyMapping.click(Integer.parseInt(arg));
                tick(1);
            }
            case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            case "wait" -> {
                for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; ) {
                    Thread.sleep(50);
                    tick(1);
                }
            }
            case "chat" -> receive(arg);
            case "say" -> {
                // Sending plain chat fires no event here. Fabric would fire
                // ClientSendMessageEvents.CHAT and NeoForge would post ClientChatEvent.
                if (!arg.startsWith("/")) mc.getConnection().sendChat(arg);
                else {
                    if (fabric) ClientSendMessageEvents.COMMAND.invoker().onSendCommand(arg.substring(1));
                    mc.getConnection().sendCommand(arg.substring(1));
                }
            }
            case "hold" -> mc.player.setMainHandItem(new ItemStack(arg.equals("lectern") ? Items.LECTERN : Items.AIR));
            case "screen" -> printScreen();
            case "click" -> {
                AbstractWidget w = widget(arg);
                if (w != null) clickAt(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
            }
            case "clickat" -> {
                String[] xy = arg.split("\\s+");
                clickAt(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            }
            case "type" -> {
                String[] parts = arg.split("\\s*=\\s*", 2);
                if (widget(parts[0]) instanceof EditBox box) box.setValue(parts.length > 1 ? parts[1] : "");
                else out.println("! no text field labelled " + parts[0]);
            }
            case "scroll" -> {
                if (mc.screen != null) mc.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(arg));
            }
            case "esc" -> {
                if (mc.screen != null) mc.screen.onClose();
            }
            case "", "quit" -> {}
            default -> out.println("! unknown command: " + words[0]);
        }
    }

    /** The server sends a chat line: the player sees it and the loader hands it to the mod. */
    private void receive(String text) {
        Component message = Component.literal(text);
        toChat(text);
        // On Fabric, the choice between CHAT and GAME is made from the text alone: a line starting
        // with "<name> " counts as player chat. The real client decides by the kind of packet and
        // passes a sender and a signed message instead of null.
        if (!fabric) NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(message));
        else if (PLAYER_CHAT.matcher(text).find())
            ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(message, null, null, null, Instant.now());
        else ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
    }

    private void clickAt(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (mc.screen != null) mc.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** The open screen's widget with that label, or the first whose label contains it. */
    public AbstractWidget widget(String label) {
        if (mc.screen == null) {
            out.println("! no screen is open");
            return null;
        }
        List<AbstractWidget> all = mc.screen.children();
        for (AbstractWidget w : all) if (w.getMessage().getString().equals(label)) return w;
        for (AbstractWidget w : all) if (w.getMessage().getString().contains(label)) return w;
        out.println("! no widget labelled " + label);
        return null;
    }

    /** Draws the open screen and returns what it shows, one element a line. */
    public List<String> screenLines() {
        List<String> lines = new ArrayList<>();
        if (mc.screen == null) {
            lines.add("(no screen)");
            return lines;
        }
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        mc.screen.extractRenderState(g, mouseX, mouseY, 0);
        List<AbstractWidget> widgets = mc.screen.children();
        lines.add("== " + mc.screen.getTitle().getString() + " ==");
        for (Drawn d : g.drawn)
            if (d.text() != null && widgets.stream().noneMatch(w -> inside(d, w)))
                lines.add(String.format("text \"%s\" at %d,%d %s", d.text(), d.x1(), d.y1(), hex(d.color())));
        for (AbstractWidget w : widgets) {
            String label = w.getMessage().getString();
            String head = String.format(" \"%s\" at %d,%d %dx%d", label, w.getX(), w.getY(), w.getWidth(), w.getHeight());
            if (w instanceof EditBox box)
                lines.add("field" + head + " = \"" + box.getValue() + "\"");
            else if (w instanceof Checkbox box)
                lines.add("checkbox" + head + (box.selected() ? " [x]" : " [ ]"));
            else {
                String colours = "";
                for (Drawn d : g.drawn) {
                    if (d.text() == null && d.x1() == w.getX() && d.y1() == w.getY()
                            && d.x2() == w.getX() + w.getWidth() && d.y2() == w.getY() + w.getHeight())
                        colours = " fill " + hex(d.color());
                    if (label.equals(d.text()) && inside(d, w)) colours += " text " + hex(d.color());
                }
                lines.add("button" + head + (w.active ? " active" : " inactive") + colours);
            }
        }
        return lines;
    }

    private static boolean inside(Drawn d, AbstractWidget w) {
        return d.x1() >= w.getX() && d.y1() >= w.getY()
                && d.x1() < w.getX() + w.getWidth() && d.y1() < w.getY() + w.getHeight();
    }

    private static String hex(int color) { return String.format("#%08X", color); }

    private void printScreen() { screenLines().forEach(out::println); }

    public static void main(String[] args) throws Exception {
        String loader = "fabric", mod = "target/partymgr-1.0.0.jar", username = "Player", gameDir = ".";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> loader = args[i + 1];
                case "--mod" -> mod = args[i + 1];
                case "--username" -> username = args[i + 1];
                case "--gameDir" -> gameDir = args[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Game game = new Game(loader, Path.of(gameDir), username, System.out);
        game.load(new URLClassLoader(new URL[]{Path.of(mod).toUri().toURL()}, Game.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) game.run(line);
        System.exit(0);
    }
}
