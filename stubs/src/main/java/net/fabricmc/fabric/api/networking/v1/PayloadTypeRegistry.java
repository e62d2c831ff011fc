// Stand-in for Fabric API (not on Maven Central): one direction of the play connection, with each payload id's
// codec and the receiver that the other side registered for it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry("client to server");
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry("server to client");

    private final String direction;
    private final Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> codecs = new HashMap<>();
    private final Map<class_8710.class_9154<?>, BiConsumer<class_8710, Object>> receivers = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        // A second codec for an id replaces the first here; Fabric API throws
        // IllegalArgumentException on a duplicate id.
        codecs.put(id, codec);
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710, C> void receiver(class_8710.class_9154<T> id, BiConsumer<T, C> handler) {
        receivers.put(id, (BiConsumer<class_8710, Object>) (BiConsumer<?, ?>) handler);
    }

    /** Encodes the payload into bytes with its codec and hands the copy decoded from them to its receiver. */
    @SuppressWarnings("unchecked")
    public void send(class_8710 payload, Object context) {
        var codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479());
        var receiver = receivers.get(payload.method_56479());
        if (codec == null || receiver == null) {
            throw new IllegalStateException(payload.method_56479() + " has no codec or no receiver " + direction);
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        receiver.accept(codec.decode(buf), context);
    }
}
