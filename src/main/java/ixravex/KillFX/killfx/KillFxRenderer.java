/*
 * Hooks into the world render pass after entities and draws each active kill effect from
 * KillFxManager. Effects farther than the configured render distance from the camera are skipped.
 * Each drawn effect gets its own pushed matrix, translated to its position relative to the camera.
 * BBModelRenderer is called with an interpolated animation time and the killed player's skin.
 */
package ixravex.KillFX.killfx;

import ixravex.KillFX.bbmodel.BBModel;
import ixravex.KillFX.config.KillFXConfig;
import ixravex.KillFX.render.BBModelRenderer;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Renders active kill effects in the world after entities are drawn.
 */
public class KillFxRenderer {

    private KillFxRenderer() {}

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(KillFxRenderer::onRender);
    }

    private static void onRender(WorldRenderContext context) {
        List<ActiveKillEffect> effects = KillFxManager.getActiveEffects();
        // Returns early before reading the config or context when there is nothing to draw.
        if (effects.isEmpty()) return;

        KillFXConfig config = KillFXConfig.get();
        if (!config.enabled) return;

        class_4597 consumers = context.consumers();
        if (consumers == null) return;

        class_4587 matrices = context.matrixStack();
        if (matrices == null) return;

        float tickDelta = context.tickDelta();
        class_243 cameraPos = context.camera().method_19326();

        // Comparing squared distances avoids a square root; 128 blocks gives a limit of 16384.
        double maxDistSq = (double) config.renderDistance * config.renderDistance;

        for (ActiveKillEffect effect : effects) {
            double dx = effect.worldX - cameraPos.field_1352;
            double dy = effect.worldY - cameraPos.field_1351;
            double dz = effect.worldZ - cameraPos.field_1350;

            // Skipped effects `continue` before the push, so the matrix stack stays balanced.
            if (dx * dx + dy * dy + dz * dz > maxDistSq) continue;

            BBModel model = effect.model;
            if (model == null || model.textureIds == null) continue;

            matrices.method_22903();
            // Moves the origin from the camera to the effect's stored world position.
            matrices.method_22904(dx, dy, dz);

            // elapsedSeconds grows by 0.05 per tick, and tickDelta adds the fraction of the
            // current tick. For example, 1.0 seconds with a delta of 0.5 gives 1.025.
            float animTime = effect.elapsedSeconds + tickDelta * 0.05f;

            BBModelRenderer.render(model, effect.animation, animTime,
                    matrices, consumers, 1f, 1f, effect.killedPlayerSkin);

            // Pops the matrix pushed for this effect so the next effect starts from the camera
            // origin.
            matrices.method_22909();
        }
    }
}
