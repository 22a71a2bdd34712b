// Stand-in for the game's player command packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ServerboundPlayerCommandPacket(Entity entity, Action action) implements Packet<Object> {

    public enum Action { START_SPRINTING, STOP_SPRINTING }
}
