/*
 * Stand-in for the game's launcher: the example host. It plays Fabric Loader and Minecraft 1.20.1
 * for the mod and no more: it reads fabric.mod.json, calls the entrypoints, applies the mixin
 * configs' HEAD injections on class_1007.method_4215, and then takes typed commands, one a line.
 */
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1007;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Main {
    private static final String COMMANDS = "commands: join NAME X Y Z | die NAME | respawn NAME | tick [N] | frame [DELTA]"
            + " | config | set LABEL = VALUE | save | disconnect | quit";

    private static final String RENDER = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V";

    private final class_310 client;
    private final JsonObject modJson;
    /** The mixins' HEAD injections on class_1007.method_4215: each handler and an instance of its mixin. */
    private final Map<Method, Object> renderInjections = new LinkedHashMap<>();
    private final class_1007 playerRenderer = new class_1007();
    private final Map<String, class_742> players = new HashMap<>();
    private final Set<class_742> dead = new HashSet<>();
    private ClothConfigScreen screen;

    public static void main(String[] args) throws Exception {
        Main game = new Main(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && game.command(line.trim()); line = in.readLine()) {
        }
    }

    /** Starts the game in gameDir: the mod's entrypoints, its mixins, then CLIENT_STARTED. */
    public Main(File gameDir) throws Exception {
        gameDir.mkdirs();
        client = new class_310(gameDir);
        modJson = readJson("fabric.mod.json").getAsJsonObject();
        // Fabric Loader applies mixins before any entrypoint runs; here the main and client
        // entrypoints run first, then the mixin configs are read, then CLIENT_STARTED fires.
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        if (modJson.has("mixins")) {
            // Each mixins element is read as a plain config name; Fabric Loader also accepts an
            // object with a config and an environment.
            for (JsonElement config : modJson.getAsJsonArray("mixins")) applyMixins(readJson(config.getAsString()).getAsJsonObject());
        }
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
    }

    private static JsonElement readJson(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private List<Object> entrypoints(String key) throws Exception {
        List<Object> result = new ArrayList<>();
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                result.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return result;
    }

    private void applyMixins(JsonObject config) throws Exception {
        for (String side : new String[]{"mixins", "client"}) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                // Mixin never instantiates a mixin class but merges its handlers into the target;
                // here each handler is called reflectively on this one instance.
                Object instance = mixin.getDeclaredConstructor().newInstance();
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    // Only HEAD injections naming this exact render method are kept; every other
                    // injection, target and annotation in the mixin is ignored, unlike Mixin.
                    if (inject != null && inject.at()[0].value().equals("HEAD")
                            && List.of(inject.method()).contains(RENDER)) {
                        handler.setAccessible(true);
                        renderInjections.put(handler, instance);
                    }
                }
            }
        }
    }

    /** Runs one typed command; false to stop. */
    public boolean command(String line) throws Exception {
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], new class_243(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "die", "respawn" -> {
                    class_742 player = players.get(words[1]);
                    if (player == null) {
                        System.out.println("no player " + words[1]);
                    } else if (words[0].equals("die")) {
                        dead.add(player);
                        System.out.println(player + " died");
                    } else {
                        dead.remove(player);
                        player.field_6213 = 0;
                        if (!client.field_1687.method_18456().contains(player)) client.field_1687.method_18456().add(player);
                        System.out.println(player + " respawned");
                    }
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "frame" -> frame(words.length > 1 ? Float.parseFloat(words[1]) : 0f);
                case "config" -> openConfig();
                case "set" -> set(line.substring(3));
                case "save" -> {
                    if (screen == null) {
                        System.out.println("no config screen open");
                    } else {
                        screen.saveAll();
                        System.out.println("saved");
                    }
                }
                case "disconnect" -> {
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
                    client.field_1687 = null;
                    client.field_1724 = null;
                    players.clear();
                    dead.clear();
                    System.out.println("disconnected");
                }
                case "quit" -> {
                    return false;
                }
                default -> System.out.println(COMMANDS);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println(COMMANDS);
        }
        return true;
    }

    /** The world is made on the first join, and its first player is you. */
    private void join(String name, class_243 pos) {
        if (client.field_1687 == null) client.field_1687 = new class_638();
        class_742 player = client.field_1724 == null ? new class_746(name, pos) : new class_742(name, pos) {};
        if (player instanceof class_746 you) client.field_1724 = you;
        List<class_742> world = client.field_1687.method_18456();
        class_742 earlier = players.put(name, player);
        world.remove(earlier);
        dead.remove(earlier);
        world.add(player);
        System.out.println(name + " joined (" + player.method_5667() + ")");
    }

    /** Dead players count their deathTime up; one other than you leaves the world at 20. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (class_742 player : dead) {
                player.field_6213++;
                if (player.field_6213 == 20 && player != client.field_1724 && client.field_1687.method_18456().remove(player)) {
                    System.out.println(player + " left the world");
                }
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
        System.out.println("ticked " + count);
    }

    private record Context(class_4587 matrixStack, float tickDelta, class_4184 camera, class_4597 consumers)
            implements WorldRenderContext {
    }

    /** Records what a render layer is drawn with, in world coordinates. */
    private static final class Layer implements class_4588 {
        private final class_243 camera;
        private final float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        private final float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        private int vertices;

        Layer(class_243 camera) {
            this.camera = camera;
        }

        /**
         * Nothing is drawn: each vertex is moved from camera-relative to world coordinates and
         * only widens the bounding box, and method_1344 counts it.
         */
        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            Vector3f v = matrix.transformPosition(x, y, z, new Vector3f())
                    .add((float) camera.field_1352, (float) camera.field_1351, (float) camera.field_1350);
            for (int axis = 0; axis < 3; axis++) {
                min[axis] = Math.min(min[axis], v.get(axis));
                max[axis] = Math.max(max[axis], v.get(axis));
            }
            return this;
        }

        @Override
        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            return this;
        }

        @Override
        public class_4588 method_22916(int light) {
            return this;
        }

        @Override
        public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
            return this;
        }

        @Override
        public void method_1344() {
            vertices++;
        }
    }

    /** One frame with the camera at your position: the mod's AFTER_ENTITIES, then the players. */
    private void frame(float tickDelta) throws Exception {
        if (client.field_1724 == null) {
            System.out.println("not in a world");
            return;
        }
        class_243 camera = client.field_1724.method_19538();
        Map<class_1921, Layer> layers = new LinkedHashMap<>();
        class_4597 consumers = layer -> layers.computeIfAbsent(layer, l -> new Layer(camera));
        class_4587 matrices = new class_4587();
        // Fabric fires AFTER_ENTITIES after entities are drawn; here it fires first, and the
        // players are rendered afterwards.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new Context(matrices, tickDelta, new class_4184(camera), consumers));
        if (layers.isEmpty()) System.out.println("nothing drawn");
        layers.forEach((layer, drawn) -> System.out.printf("%s: %d quads, x %.2f..%.2f, y %.2f..%.2f, z %.2f..%.2f%n",
                layer, drawn.vertices / 4, drawn.min[0], drawn.max[0], drawn.min[1], drawn.max[1], drawn.min[2], drawn.max[2]));

        List<String> drawnPlayers = new ArrayList<>();
        // Every player in the world is rendered, you included; the game skips the camera's own
        // player in first person.
        for (class_742 player : client.field_1687.method_18456()) {
            // Always cancellable here; Mixin makes the CallbackInfo cancellable only when the
            // @Inject asks for it, and cancel() otherwise throws.
            CallbackInfo ci = new CallbackInfo("method_4215", true);
            for (Map.Entry<Method, Object> injection : renderInjections.entrySet()) {
                // Yaw 0 and full-bright light are passed for everyone; the game computes both per
                // player.
                injection.getKey().invoke(injection.getValue(), player, 0f, tickDelta, matrices, consumers, 15728880, ci);
            }
            if (!ci.isCancelled()) {
                playerRenderer.method_4215(player, 0f, tickDelta, matrices, consumers, 15728880);
                drawnPlayers.add(player.toString());
            }
        }
        System.out.println("players drawn: " + String.join(", ", drawnPlayers));
    }

    private void openConfig() throws Exception {
        for (Object entrypoint : entrypoints("modmenu")) {
            screen = (ClothConfigScreen) ((ModMenuApi) entrypoint).getModConfigScreenFactory().create(null);
        }
        screen.categories.forEach((category, entries) -> entries.forEach(entry -> printEntry(category, entry)));
    }

    private static void printEntry(String category, AbstractConfigListEntry<?> entry) {
        System.out.println((category + " | " + entry.getFieldName() + " = " + entry.getValue() + " " + entry.getChoices()).trim());
    }

    /** Changes an entry of the open config screen. */
    private void set(String assignment) {
        int equals = assignment.indexOf('=');
        if (screen == null || equals < 0) {
            System.out.println(screen == null ? "no config screen open" : COMMANDS);
            return;
        }
        String label = assignment.substring(0, equals).trim(), value = assignment.substring(equals + 1).trim();
        for (Map.Entry<String, List<AbstractConfigListEntry<?>>> category : screen.categories.entrySet()) {
            for (AbstractConfigListEntry<?> entry : category.getValue()) {
                if (!entry.getFieldName().toString().equals(label)) continue;
                if (entry.setValue(value)) printEntry(category.getKey(), entry);
                else System.out.println("error: " + value + " does not fit " + label + " " + entry.getChoices());
                return;
            }
        }
        System.out.println("error: no entry " + label);
    }
}
