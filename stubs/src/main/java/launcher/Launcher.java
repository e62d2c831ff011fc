/*
 * Stand-in for the game: the short launcher that plays Minecraft's and Fabric Loader's part. It loads the mod through
 * fabric.mod.json, starts a server with its overworld and nether, one player and the client, then takes the player's
 * actions from standard input, one a line, and prints what the player sees (the README lists the lines).
 */
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private final String modId;
    private final MinecraftServer server = new MinecraftServer(Path.of("run").toAbsolutePath());
    private final class_3222 player = new class_3222(server, 0, 64, 0);
    private final class_310 client = new class_310();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private String shownScreen = "none";

    private Launcher(String modId) {
        this.modId = modId;
    }

    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (Reader in = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Both arrays must be present and hold plain class names, while Fabric Loader allows
        // either to be absent and also accepts objects with an adapter and a value.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement main : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        Launcher launcher = new Launcher(mod.get("id").getAsString());
        launcher.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) launcher.act(line.trim());
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(launcher.server);
    }

    private void start() throws IOException {
        client.field_1687 = new class_638();
        ClientPlayNetworking.connect(player);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.INTEGRATED);
        // Only this mod's en_us file is read into the translations, while the game merges the
        // language files of every resource pack for the chosen language.
        var lang = client.method_1478().method_14486(class_2960.method_60655(modId, "lang/en_us.json"));
        if (lang.isPresent()) {
            try (Reader in = new InputStreamReader(lang.get().method_14482(), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        ResourceManagerHelper.get(class_3264.field_14188).reload(client.method_1478());
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        runTasks();
    }

    private void act(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        int particlesBefore = client.field_1687.particles.size();
        try {
            switch (words[0]) {
                case "tp" -> {
                    String[] xyz = rest.split(" ");
                    class_3218 world = xyz.length > 3 && xyz[3].equals("nether") ? server.nether() : server.method_30002();
                    player.method_48105(world, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]),
                            Set.of(), player.method_36454(), player.method_36455(), false);
                }
                case "console" -> dispatcher.execute(rest.substring(1), new class_2168(server, null, 4));
                case "op" -> player.permissionLevel = Integer.parseInt(rest);
                case "use" -> use(rest);
                // The crosshair target is set straight to the named stand, with no ray cast from
                // where the player looks as in the game.
                case "look" -> client.field_1765 = rest.isEmpty() ? null : new class_3966(standNamed(rest));
                case "press" -> widget(class_4185.class, rest).method_25306();
                case "slide" -> widget(class_357.class, rest.substring(0, rest.lastIndexOf(' ')))
                        .method_25347(Double.parseDouble(rest.substring(rest.lastIndexOf(' ') + 1)));
                case "type" -> widget(class_342.class, "").method_1852(rest);
                case "esc" -> {
                    if (client.field_1755 != null && client.field_1755.method_25422()) client.method_1507(null);
                }
                case "tick" -> tick(Integer.parseInt(rest));
                case "inv" -> inventory();
                case "entities" -> server.method_3738().forEach(world -> world.entities().forEach(this::printEntity));
                case "creative" -> class_7923.field_44687.entries().values().forEach(tab -> System.out.println("[tab] "
                        + tab.displayName().getString() + ": " + String.join(", ", tab.entries().stream().map(i -> ((class_1792) i).id().toString()).toList())));
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                    dispatcher.execute(line.substring(1), new class_2168(server, player, player.permissionLevel));
                }
            }
        } catch (RuntimeException e) {
            System.out.println("[error] " + e.getMessage());
        }
        runTasks();
        if (words[0].equals("tick")) {
            System.out.printf(Locale.ROOT, "[pos] %.2f %.2f %.2f %.2f %.2f%n", player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454(), player.method_36455());
            System.out.println("[particles] " + (client.field_1687.particles.size() - particlesBefore));
        }
        showScreen(Set.of("press", "slide", "type", "esc").contains(words[0]));
    }

    // Each tick: the server's tasks, the world's time, END_SERVER_TICK, the client's tasks, END_CLIENT_TICK, the screen drawn
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.runTasks();
            // Only the overworld's time advances each tick, while the game ticks every loaded
            // world, the nether included.
            server.method_30002().tick();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            client.runTasks();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, 1.0f);
        }
    }

    private void runTasks() {
        // Both queues drain on one thread here, whereas in Minecraft the integrated server and the
        // client each run their queue on their own thread.
        while (server.runTasks() | client.runTasks()) {
            // until no task is left on either side
        }
    }

    private void use(String name) {
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.size(); slot++) {
            class_1799 stack = inventory.getStack(slot);
            if (stack != null && stack.method_7909().id().equals(class_2960.method_60655(modId, name))) {
                inventory.selectedSlot = slot;
                // As in singleplayer: the client uses the item, then the integrated server handles the use it sent
                UseItemCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808);
                server.execute(() -> UseItemCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808));
                return;
            }
        }
        throw new IllegalArgumentException("No " + modId + ":" + name + " in the inventory");
    }

    private class_1297 standNamed(String name) {
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.entities()) {
                if (entity instanceof class_1531 && entity.customName() != null && entity.customName().getString().equals(name)) return entity;
            }
        }
        throw new IllegalArgumentException("No armor stand named " + name);
    }

    private <T extends class_339> T widget(Class<T> type, String label) {
        if (client.field_1755 != null) {
            for (class_364 child : client.field_1755.method_25396()) {
                if (type.isInstance(child) && ((class_339) child).method_25369().getString().startsWith(label)) return type.cast(child);
            }
        }
        throw new IllegalArgumentException("No " + type.getSimpleName() + " " + label + " on the screen");
    }

    private void inventory() {
        List<String> stacks = new ArrayList<>();
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.size(); slot++) {
            class_1799 stack = inventory.getStack(slot);
            if (stack != null) stacks.add(stack.method_7909().id() + " x" + stack.count());
        }
        System.out.println("[inv] " + String.join(", ", stacks));
    }

    private void printEntity(class_1297 entity) {
        String name = entity.customName() != null ? entity.customName().getString()
                : entity instanceof class_1542 item ? item.stack().method_7909().id().toString() : "armor_stand";
        System.out.printf(Locale.ROOT, "[entity] %s %.2f %.2f %.2f invisible=%b nameVisible=%b%n", name, entity.method_23317(),
                entity.method_23318(), entity.method_23321(), entity.isInvisible(), entity.isCustomNameVisible());
    }

    // The open screen is shown when it changes, and after each press, slide, type and esc
    private void showScreen(boolean always) {
        class_437 screen = client.field_1755;
        String shown = "none";
        if (screen != null) {
            StringBuilder line = new StringBuilder(screen.title().getString());
            for (class_364 child : screen.method_25396()) {
                line.append(" | ").append(child instanceof class_342 field ? field.method_1882() : ((class_339) child).method_25369().getString());
            }
            shown = line.toString();
        }
        if (always || !shown.equals(shownScreen)) System.out.println("[screen] " + shown);
        shownScreen = shown;
    }
}
