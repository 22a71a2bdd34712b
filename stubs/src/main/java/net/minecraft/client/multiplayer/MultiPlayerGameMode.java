// Stand-in for the game's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void attack(Player player, Entity target) {
        // Only sends; the game also runs the attack locally.
        connection.send(new ServerboundInteractPacket(target, "ATTACK"));
    }
}
