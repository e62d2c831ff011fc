// Stand-in for Fabric Loader (not on Maven Central): the side a class belongs to.
package net.fabricmc.api;

public enum EnvType {
    /**
     * Fabric Loader also has SERVER; this stub has only CLIENT.
     */
    CLIENT
}
