package com.veldatro.autocrit;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client state and the per-tick flow of Auto Crit. Version-specific calls go through {@link Compat}.
 *
 * Not thread-safe: meant to be called from the client main thread only.
 */
public final class AutoCrit {

    public static final String MOD_ID = "autocrit";
    public static final Logger LOGGER = LoggerFactory.getLogger("Auto Crit");

    /** Tiny Y drop for the fake position packet, enough for the server to see the player falling. */
    static final double DROP = 1.0E-6;

    /** Toggle key, created in init. */
    public static KeyMapping toggleKey;

    private static Path configFile;
    private static AutoCritConfig config = new AutoCritConfig();
    private static boolean enabled = true;

    /** The fake drop packet was sent this tick. */
    private static boolean fakeSentThisTick;
    /** Sprinting was stopped for the crit packet; restored in tick(). */
    private static boolean sprintStopped;

    /** The vanilla position send already ran this tick. */
    private static boolean vanillaPositionSent;

    /** The vanilla position packet of this tick is held back; afterwards the fake position is recorded as sent. */
    private static boolean holdingBackPosition;
    private static double fakeX, fakeY, fakeZ;

    /** Only the first exception is logged. */
    private static boolean errorLogged;

    private AutoCrit() {
    }

    public static KeyMapping init(Path configDir) {
        configFile = configDir.resolve("autocrit.json");
        config = AutoCritConfig.load(configFile);
        enabled = config.enabledOnStartup;

        if (toggleKey == null) {
            // Own key category.
            toggleKey = Compat.createKeyMapping("key.autocrit.toggle", "key.keyboard.j",
                    MOD_ID, "main", "key.categories.autocrit");
        }

        LOGGER.info("Auto Crit loaded ({}) - press J (Controls: \"Toggle Auto Crit\") to switch it {}",
                enabled ? "ON" : "OFF", enabled ? "off" : "on");
        return toggleKey;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // hooks

    /**
     * Called right before the local player attacks.
     * If the hit can become critical, a position packet slightly below the player is sent,
     * so the server sees the player falling and the following attack counts as a crit.
     * If that cannot be done safely, nothing is sent and the attack stays normal.
     */
    public static void beforeAttack(Player attacker, Entity target) {
        try {
            if (!enabled || fakeSentThisTick) return;
            LocalPlayer p = Minecraft.getInstance().player;
            if (p == null || attacker != p || p.connection == null) return;
            if (!(target instanceof LivingEntity) || !target.isAlive()) return;
            if (config.playersOnly && !(target instanceof Player)) return;

            // Where the server accepts only one position packet per tick, the crit packet has to replace the vanilla one.
            // Skip the crit if the vanilla packet already went out or cannot be held back.
            if (Compat.onePositionPerTick()
                    && (vanillaPositionSent || !Compat.canHoldBackPosition())) return;

            // Without enough attack strength the server gives no crit.
            if (p.getAttackStrengthScale(0.5F) <= 0.9F) return;

            // Conditions that make a critical hit impossible.
            if (p.isPassenger() || p.onClimbable() || p.isInWater() || p.isInLava()
                    || p.isFallFlying() || p.getAbilities().flying) {
                return;
            }

            // Already falling: the hit is a crit on its own.
            if (!p.onGround() && p.getDeltaMovement().y < 0.0) return;

            if (p.isSprinting()) {
                if (!config.stopSprintForCrit) return;
                // Sprinting blocks crits. Tell the server we stopped sprinting.
                Compat.sendSprinting(p, false);
                sprintStopped = true;
            }

            // Send a position slightly lower than the real one, not on ground, so the server sees a fall
            // and the attack becomes critical.
            fakeX = p.getX();
            fakeY = p.getY() - DROP;
            fakeZ = p.getZ();
            Compat.sendPosition(p, fakeX, fakeY, fakeZ, false);
            fakeSentThisTick = true;
        } catch (Throwable t) {
            // Nothing may escape into the attack code; the hit stays normal.
            if (!errorLogged) {
                errorLogged = true;
                LOGGER.error("Auto Crit failed before an attack, the hit stays normal", t);
            }
        }
    }

    /** Called right before the vanilla position send. */
    public static void beforeSendPosition(LocalPlayer p) {
        vanillaPositionSent = true;
        // The drop was already sent this tick: hold the vanilla packet back where only one position per tick is allowed.
        if (fakeSentThisTick && Compat.onePositionPerTick()) {
            holdingBackPosition = Compat.holdBackPosition(p);
        }
    }

    /** Called right after the vanilla position send; records the fake position as the last sent one. */
    public static void afterSendPosition(LocalPlayer p) {
        if (holdingBackPosition) {
            holdingBackPosition = false;
            Compat.positionWasSentAs(p, fakeX, fakeY, fakeZ);
        }
    }

    /** Client tick: handles the toggle key, restores sprinting and resets the per-tick flags. */
    public static void tick() {
        LocalPlayer p = Minecraft.getInstance().player; // null outside a world

        // Handle the toggle key.
        if (toggleKey != null) {
            while (toggleKey.consumeClick()) toggle(p);
        }

        if (sprintStopped) {
            sprintStopped = false;
            // Still sprinting on the client: tell the server again.
            if (p != null && p.connection != null && p.isSprinting()) {
                try {
                    Compat.sendSprinting(p, true);
                } catch (Throwable t) {
                    LOGGER.debug("Could not restore sprinting: {}", t.toString());
                }
            }
        }

        fakeSentThisTick = false;
        vanillaPositionSent = false;
        holdingBackPosition = false;
    }

    private static void toggle(LocalPlayer player) {
        enabled = !enabled;

        // Reload the file so hand edits are picked up.
        if (configFile != null) config = AutoCritConfig.load(configFile);

        LOGGER.info("Auto Crit {}", enabled ? "ON" : "OFF");
        if (player != null && config.showToggleMessage) {
            Component msg = Component.literal("Auto Crit ").append(
                    Component.literal(enabled ? "ON" : "OFF")
                            .withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
            Compat.showOverlayMessage(player, msg);
        }
    }
}
