// Stand-in for Fabric API (not on Maven Central): the client's end of the play connection.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    // The player whose connection this client plays on (set when the client joins)
    private static class_3222 connection;

    public static void connect(class_3222 player) {
        connection = player;
    }

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.playS2C().<T, Context>receiver(id, handler::receive);
    }

    public static void send(class_8710 payload) {
        // Fabric API sends over the connection; here the server's receiver runs inside this call.
        PayloadTypeRegistry.playC2S().send(payload, new ServerPlayNetworking.Context(connection.server, connection));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {}
}
