// Stand-in for Fabric's client entrypoint type, named in fabric.mod.json under "client".
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
