// Stand-in for the game's ServerboundPunchPacket; its presence means one position packet per tick.
package net.minecraft.network.protocol.game;

public final class ServerboundPunchPacket {
}
