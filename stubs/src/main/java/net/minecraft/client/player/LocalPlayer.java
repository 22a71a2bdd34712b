// Stand-in for the game's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    /** The position and onGround last sent to the server. */
    private double xLast, yLast, zLast;
    private int positionReminder;
    private boolean lastOnGround = true;

    public LocalPlayer(ClientPacketListener connection, double x, double y, double z) {
        this.connection = connection;
        this.x = xLast = x;
        this.y = yLast = y;
        this.z = zLast = z;
    }

    public void tick() {
        sendPosition();
    }

    /** Sends the position when it moved or every 20 ticks, else onGround when that changed. */
    private void sendPosition() {
        positionReminder++;
        // Any change counts here; the game uses a small threshold and sends rotation too.
        if (x != xLast || y != yLast || z != zLast || positionReminder >= 20) {
            connection.send(new ServerboundMovePlayerPacket.Pos(x, y, z, onGround, horizontalCollision));
            xLast = x;
            yLast = y;
            zLast = z;
            positionReminder = 0;
        } else if (onGround != lastOnGround) {
            connection.send(new ServerboundMovePlayerPacket.StatusOnly(onGround, horizontalCollision));
        }
        lastOnGround = onGround;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // Prints to stdout; the game shows it on screen.
        System.out.println((overlay ? "overlay: " : "chat: ") + message);
    }
}
