// Stand-in for the game's LivingEntity.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public boolean climbing, fallFlying;

    public boolean onClimbable() {
        // A flag; the game checks the block.
        return climbing;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }
}
