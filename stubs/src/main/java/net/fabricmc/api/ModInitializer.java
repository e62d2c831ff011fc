// Stand-in for Fabric Loader (not on Maven Central): the mod's main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
