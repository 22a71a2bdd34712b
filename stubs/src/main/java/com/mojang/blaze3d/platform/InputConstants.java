// Stand-in for the game's InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    public enum Type { KEYSYM }

    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }

    /** Letter keys by name, e.g. key.keyboard.j; their GLFW code is the upper-case letter. */
    public static Key getKey(String name) {
        return new Key(Type.KEYSYM, Character.toUpperCase(name.charAt(name.length() - 1)));
    }
}
