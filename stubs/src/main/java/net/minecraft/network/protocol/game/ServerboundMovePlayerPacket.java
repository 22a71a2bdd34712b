// Stand-in for the game's movement packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * An interface here; the game's is an abstract class.
 */
public interface ServerboundMovePlayerPacket extends Packet<Object> {

    record Pos(double x, double y, double z, boolean onGround, boolean horizontalCollision)
            implements ServerboundMovePlayerPacket {
    }

    record StatusOnly(boolean onGround, boolean horizontalCollision) implements ServerboundMovePlayerPacket {
    }
}
