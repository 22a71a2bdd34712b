/*
 * Wraps the local player's position send so AutoCrit runs just before and just after it.
 */
package com.veldatro.autocrit.mixin;

import com.veldatro.autocrit.AutoCrit;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {
    @Inject(at = @At("HEAD"), method = "sendPosition()V")
    private void autocrit$beforeSendPosition(CallbackInfo ci) {
        // Casting through Object lets the mixin pass itself as the merged-in LocalPlayer.
        AutoCrit.beforeSendPosition((LocalPlayer) (Object) this);
    }

    @Inject(at = @At("RETURN"), method = "sendPosition()V")
    private void autocrit$afterSendPosition(CallbackInfo ci) {
        // Runs at each normal return, pairing with the HEAD hook unless sendPosition throws.
        AutoCrit.afterSendPosition((LocalPlayer) (Object) this);
    }
}
