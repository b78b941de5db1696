// Stand-in for Fabric Loader: the config folder, config/ under the game folder (the stand-in game creates it).
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return Minecraft.getInstance().gameDirectory.toPath().resolve("config"); }
}
