// Stand-in for the game's interact packet, here only the attack on a target.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ServerboundInteractPacket(Entity entity, String action) implements Packet<Object> {
}
