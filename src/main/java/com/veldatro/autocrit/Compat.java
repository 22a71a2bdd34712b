package com.veldatro.autocrit;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;

import org.lwjgl.glfw.GLFW;

/**
 * All names that differ between game versions.
 *
 * Reflection keeps such differences from being compile errors; they still have to match the installed jar at run time.
 */
public final class Compat {

    private Compat() {}

    // Keybind creation (String category or KeyMapping.Category object, depending on the version).

    private static Object keyCategory;

    /**
     * Creates the toggle keybind in this version's way.
     *
     * @param name                translation key, e.g. {@code key.autocrit.toggle}
     * @param defaultKeyName      default key in {@link InputConstants} notation, e.g. {@code key.keyboard.j};
     *                            falls back to J on the keyboard if it cannot be read.
     * @param modId        mod id for a KeyMapping.Category, e.g. {@code autocrit}
     * @param categoryPath category path for a KeyMapping.Category, e.g. {@code main}
     * @param legacyCategory       translation key for String-based categories, e.g. {@code key.categories.autocrit}
     */
    @SuppressWarnings("unchecked")
    public static KeyMapping createKeyMapping(String name, String defaultKeyName,
                                              String modId, String categoryPath, String legacyCategory) {
        InputConstants.Type type;
        int code;
        try {
            InputConstants.Key k = InputConstants.getKey(defaultKeyName);
            type = k.getType();
            code = k.getValue();
        } catch (Throwable t) {
            // Fall back to J on the keyboard.
            type = keyboardType();
            code = GLFW.GLFW_KEY_J;
        }

        try {
            // KeyMapping(String, InputConstants.Type, int, String)
            Constructor<KeyMapping> string = KeyMapping.class.getConstructor(
                    String.class, InputConstants.Type.class, int.class, String.class);
            return string.newInstance(name, type, code, legacyCategory);
        } catch (NoSuchMethodException stringCtorRemoved) {
            try {
                // KeyMapping(String, InputConstants.Type, int, KeyMapping.Category)
                Class<?> catClass = Class.forName("net.minecraft.client.KeyMapping$Category");
                Constructor<KeyMapping> cat = KeyMapping.class.getConstructor(
                        String.class, InputConstants.Type.class, int.class, catClass);
                return cat.newInstance(name, type, code, getOrRegisterCategory(catClass, modId, categoryPath));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputConstants.Type keyboardType() {
        for (String n : new String[]{"KEYSYM", "KEYBOARD"}) {
            try {
                return InputConstants.Type.valueOf(n);
            } catch (IllegalArgumentException ignored) {
            }
        }
        throw new IllegalStateException("no keyboard InputConstants.Type");
    }

    /**
     * Registers our key category once and reuses the same instance afterwards.
     * The static one-parameter register method is found by name and shape, not by its parameter type,
     * since the identifier class differs between versions.
     */
    private static synchronized Object getOrRegisterCategory(Class<?> catClass, String modId, String path)
            throws ReflectiveOperationException {
        if (keyCategory != null) return keyCategory;
        try {
            Method register = null;
            for (Method m : catClass.getMethods()) {
                if (m.getName().equals("register")
                        && Modifier.isStatic(m.getModifiers())
                        && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] != String.class) {
                    register = m;
                    break;
                }
            }
            Class<?> idClass = register.getParameterTypes()[0];
            Object id = idClass.getMethod("fromNamespaceAndPath", String.class, String.class)
                    .invoke(null, modId, path);
            keyCategory = register.invoke(null, id);
        } catch (Throwable t) {
            // Worst case the user finds "Toggle Auto Crit" under Misc; the key still works.
            AutoCrit.LOGGER.warn("Could not register key category, using Misc: {}", t.toString());
            keyCategory = catClass.getField("MISC").get(null);
        }
        return keyCategory;
    }

    // Overlay message: displayClientMessage(Component, boolean) or sendOverlayMessage(Component).

    private static Method displayClientMessage;
    private static Method sendOverlayMessage;
    private static boolean messageResolved;

    public static void showOverlayMessage(LocalPlayer player, Component msg) {
        if (!messageResolved) {
            messageResolved = true;
            try {
                displayClientMessage = LocalPlayer.class.getMethod(
                        "displayClientMessage", Component.class, boolean.class);
            } catch (NoSuchMethodException e) {
                try {
                    sendOverlayMessage = LocalPlayer.class.getMethod("sendOverlayMessage", Component.class);
                } catch (NoSuchMethodException none) {
                    // No message is shown if neither method exists.
                }
            }
        }
        try {
            if (displayClientMessage != null) {
                displayClientMessage.invoke(player, msg, true);
            } else if (sendOverlayMessage != null) {
                sendOverlayMessage.invoke(player, msg);
            }
        } catch (Throwable ignored) {
        }
    }

    // Position packet: constructor with 4 or 5 parameters, found by shape
    // (double,double,double,boolean[,boolean]) through getConstructors.

    private static Constructor<?> posCtor;
    private static boolean posResolved;

    /**
     * Sends a position packet with the given coordinates.
     *
     * @param onGround sent as given; the 5-parameter form also carries the player's horizontalCollision.
     */
    public static void sendPosition(LocalPlayer p, double x, double y, double z, boolean onGround)
            throws ReflectiveOperationException {
        if (!posResolved) {
            posResolved = true;
            posCtor = findPosConstructor(ServerboundMovePlayerPacket.Pos.class);
        }
        if (posCtor == null) {
            throw new NoSuchMethodException(
                    "ServerboundMovePlayerPacket.Pos(double,double,double,boolean[,boolean])");
        }
        Object packet = posCtor.getParameterCount() == 4
                ? posCtor.newInstance(x, y, z, onGround)
                : posCtor.newInstance(x, y, z, onGround, p.horizontalCollision);
        p.connection.send((Packet<?>) packet);
    }

    static Constructor<?> findPosConstructor(Class<?> pos) {
        for (Constructor<?> c : pos.getConstructors()) {
            Class<?>[] t = c.getParameterTypes();
            if ((t.length == 4 || t.length == 5)
                    && t[0] == double.class && t[1] == double.class && t[2] == double.class
                    && t[3] == boolean.class && (t.length == 4 || t[4] == boolean.class)) {
                return c;
            }
        }
        return null;
    }

    // Sprint toggle
    public static void sendSprinting(LocalPlayer p, boolean sprinting) {
        p.connection.send(new ServerboundPlayerCommandPacket(p,
                sprinting ? ServerboundPlayerCommandPacket.Action.START_SPRINTING
                        : ServerboundPlayerCommandPacket.Action.STOP_SPRINTING));
    }

    // Server rule: at most one position packet per client tick, detected by the presence of ServerboundPunchPacket.

    private static Boolean onePositionPerTick;

    /**
     * True when ServerboundPunchPacket exists; such versions allow one position packet per tick,
     * so the crit packet has to replace the vanilla one in that tick.
     */
    public static boolean onePositionPerTick() {
        if (onePositionPerTick == null) {
            boolean rule;
            try {
                Class.forName("net.minecraft.network.protocol.game.ServerboundPunchPacket",
                        false, Compat.class.getClassLoader());
                rule = true;
            } catch (Throwable t) {
                rule = false;
            }
            onePositionPerTick = rule;
            if (rule) {
                AutoCrit.LOGGER.info("Server allows one position packet per tick: "
                        + "the crit packet replaces the vanilla one in that tick");
            }
        }
        return onePositionPerTick;
    }

    // Withholding the vanilla position packet.
    // LocalPlayer's last-sent position fields, resolved once; any missing field
    // switches the mechanism off for the session instead of throwing mid-attack.

    private static Field xLast, yLast, zLast, positionReminder, lastOnGround;
    private static boolean fieldsResolved, fieldsOk;

    private static void resolveFields() {
        if (fieldsResolved) return;
        fieldsResolved = true;
        try {
            xLast = field("xLast");
            yLast = field("yLast", "yLast1"); // yLast1: alternative field name
            zLast = field("zLast");
            positionReminder = field("positionReminder");
            lastOnGround = field("lastOnGround");
            fieldsOk = true;
        } catch (Throwable t) {
            AutoCrit.LOGGER.warn("Cannot reach LocalPlayer movement fields ({}); "
                    + "crits are skipped on this version", t.toString());
        }
    }

    private static Field field(String... names) throws NoSuchFieldException {
        for (String n : names) {
            try {
                Field f = LocalPlayer.class.getDeclaredField(n);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(String.join("/", names));
    }

    /**
     * Sets LocalPlayer's last sent position to its current one, resets the position reminder
     * and clears lastOnGround, so the vanilla send that follows carries no position change.
     * Returns false if the fields cannot be reached or written.
     */
    public static boolean holdBackPosition(LocalPlayer p) {
        resolveFields();
        if (!fieldsOk) return false;
        try {
            xLast.setDouble(p, p.getX());
            yLast.setDouble(p, p.getY());
            zLast.setDouble(p, p.getZ());
            positionReminder.setInt(p, -1);
            lastOnGround.setBoolean(p, false);
            return true;
        } catch (Throwable t) {
            AutoCrit.LOGGER.warn("Could not hold back the position packet: {}", t.toString());
            return false;
        }
    }

    /** Records the crit packet's position as the one last sent to the server,
     *  so the next ordinary packet is computed against it. */
    public static void positionWasSentAs(LocalPlayer p, double x, double y, double z) {
        try {
            xLast.setDouble(p, x);
            yLast.setDouble(p, y);
            zLast.setDouble(p, z);
            positionReminder.setInt(p, 20);
        } catch (Throwable t) {
            AutoCrit.LOGGER.warn("Could not update the last sent position: {}", t.toString());
        }
    }

    /**
     * True when {@link #holdBackPosition} can reach the LocalPlayer fields it needs.
     */
    public static boolean canHoldBackPosition() {
        resolveFields();
        return fieldsOk;
    }
}
