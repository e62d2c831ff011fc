// Stand-in for Fabric API (not on Maven Central): the server's end of the play connection.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.playC2S().<T, Context>receiver(id, handler::receive);
    }

    public static void send(class_3222 player, class_8710 payload) {
        // Ignores the player, unlike Fabric, which sends only to that player's connection.
        PayloadTypeRegistry.playS2C().send(payload, new ClientPlayNetworking.Context(class_310.method_1551()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {}
}
