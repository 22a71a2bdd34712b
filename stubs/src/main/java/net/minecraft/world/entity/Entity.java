// Stand-in for the game's Entity.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int lastId;

    public final int id = ++lastId;
    public double x, y, z, motionY;
    public boolean alive = true, onGround = true, horizontalCollision, sprinting, passenger, inWater, inLava;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 getDeltaMovement() {
        // Only the vertical motion; the game's vector also holds horizontal motion.
        return new Vec3(0, motionY, 0);
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isInLava() {
        return inLava;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id;
    }
}
