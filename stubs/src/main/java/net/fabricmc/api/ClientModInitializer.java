// Stand-in for Fabric Loader (not on Maven Central): the mod's client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
