// Stand-in for Fabric Loader (not on Maven Central): marks a class as belonging to one side.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
