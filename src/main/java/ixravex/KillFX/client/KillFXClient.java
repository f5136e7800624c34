package ixravex.KillFX.client;

import ixravex.KillFX.KillFXMod;
import ixravex.KillFX.config.KillFXConfig;
import ixravex.KillFX.killfx.KillFxManager;
import ixravex.KillFX.killfx.KillFxRegistry;
import ixravex.KillFX.killfx.KillFxRenderer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Client-side mod initializer (Fabric).
 * <p>
 * Responsible for:
 * <ul>
 *   <li>Initializing the config system</li>
 *   <li>Loading built-in and user-defined kill effects</li>
 *   <li>Registering the tick and render event handlers</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class KillFXClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The config must be registered before the save listener below asks AutoConfig for its
        // holder, and before any tick calls KillFXConfig.get().
        KillFXConfig.init();

        // 1. Load effects once the client has started
        ClientLifecycleEvents.CLIENT_STARTED.register(this::loadEffects);

        // 2. Tick the kill-effect system every client tick
        ClientTickEvents.END_CLIENT_TICK.register(KillFxManager::tick);

        // 3. Render kill effects in the world
        KillFxRenderer.register();

        // 4. Reset all kill-effect state when disconnecting from a server
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> KillFxManager.clear());

        // 5. Reload effects when the config is saved
        AutoConfig.getConfigHolder(KillFXConfig.class).registerSaveListener((holder, data) -> {
            // Reloads from the same directory as the startup load, so files added or removed on
            // disk take effect when the config is saved, with no restart.
            KillFxRegistry.reload(getEffectsDir(net.minecraft.class_310.method_1551()));
            return net.minecraft.class_1269.field_5812;
        });
    }

    /**
     * Runs once after the client starts. It creates the effects folder so users have a place for
     * their files, loads the models, then repairs a stale selection.
     */
    private void loadEffects(net.minecraft.class_310 client) {
        Path effectsDir = getEffectsDir(client);
        ensureEffectsDirExists(effectsDir);
        KillFxRegistry.reload(effectsDir);

        // Ensure the configured effect still exists
        KillFXConfig config = KillFXConfig.get();
        // A saved name can stop existing once its file is removed. In that case it falls back to
        // the first loaded effect, or to "demo" when nothing loaded.
        if (!KillFxRegistry.getNames().contains(config.selectedEffect)) {
            config.selectedEffect = KillFxRegistry.getNames().stream().findFirst().orElse("demo");
        }
    }

    /**
     * Resolves to field_1697/config/killfx/effects. User .bbmodel files are read from here.
     */
    public static Path getEffectsDir(net.minecraft.class_310 client) {
        return client.field_1697.toPath()
                .resolve("config")
                .resolve("killfx")
                .resolve("effects");
    }

    private static void ensureEffectsDirExists(Path dir) {
        if (!Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                // The failure is only logged. The reload that follows still runs and still loads
                // the built-in effects.
                KillFXMod.LOGGER.error("failed to create directory: {}", e.getMessage());
            }
        }
    }
}
