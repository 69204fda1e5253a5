// Stand-in for a player's connection: keeps every packet sent to the player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) { sent.add(packet); }
}
