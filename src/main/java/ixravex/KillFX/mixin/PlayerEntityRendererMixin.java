/*
 * Hooks the start of one render method of class_1007 and cancels the whole call while the tracker
 * reports the given player as hidden, so none of the rest of that method runs for that frame.
 */
package ixravex.KillFX.mixin;

import ixravex.KillFX.killfx.HiddenPlayerTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

/**
 * Skips the vanilla model of a player whose kill effect is playing (see HiddenPlayerTracker).
 */
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"), cancellable = true)
    private void killfx$hideDeadPlayer(class_742 player, float yaw, float tickDelta, class_4587 matrices,
                                       class_4597 consumers, int light, CallbackInfo ci) {
        // The tracker is asked again on every call, so the model is drawn again in the first frame
        // after the player leaves its list.
        if (HiddenPlayerTracker.isHidden(player.method_5667())) ci.cancel();
    }
}
