// Stand-in for the game's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    public float attackStrength = 1.0F;
    private final Abilities abilities = new Abilities();

    public float getAttackStrengthScale(float partialTick) {
        // Fixed field; the game computes from attack ticks.
        return attackStrength;
    }

    public Abilities getAbilities() {
        return abilities;
    }
}
