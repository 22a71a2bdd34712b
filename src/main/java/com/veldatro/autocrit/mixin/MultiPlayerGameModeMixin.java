package com.veldatro.autocrit.mixin;

import com.veldatro.autocrit.AutoCrit;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {
    /**
     * Runs before the attack packet is sent, so the crit packet reaches the server first.
     */
    @Inject(at = @At("HEAD"),
            method = "attack(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/entity/Entity;)V")
    private void autocrit$beforeAttack(Player player, Entity target, CallbackInfo ci) {
        AutoCrit.beforeAttack(player, target);
    }
}
