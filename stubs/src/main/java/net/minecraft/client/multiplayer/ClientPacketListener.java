// Stand-in for the game's connection: prints each packet.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public void send(Packet<?> packet) {
        System.out.println("sent " + packet);
    }
}
