/*
 * Answers a client request that carries no payload. On the server thread it collects the
 * ItemEntity instances in a box around the sending player and maps each through m_32055_. It then
 * sends the resulting list back to that player as a NearbyItemsResponseMessage through
 * NetworkHandler.INSTANCE.
 */
package com.example.distance.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class RequestNearbyItemsMessage {
    /**
     * Nothing is written, so decode has nothing to read and simply creates a fresh instance.
     */
    public static void encode(RequestNearbyItemsMessage msg, FriendlyByteBuf buf) {}
    public static RequestNearbyItemsMessage decode(FriendlyByteBuf buf) { return new RequestNearbyItemsMessage(); }
    public static void handle(RequestNearbyItemsMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the world lookup and reply to the main game thread instead of the
        // network thread.
        ctx.get().enqueueWork(() -> {
            var sender = ctx.get().getSender();
            // getSender is null when the packet was not sent by a server player, and then no reply
            // is sent.
            if (sender == null) return;
            // Gather item entities within 10 blocks of the sender and reply with their stacks
            AABB area = new AABB(sender.m_142538_()).m_82400_(10);
            List<ItemEntity> items = sender.f_19853_.m_45976_(ItemEntity.class, area);
            NetworkHandler.INSTANCE.sendTo(
                new NearbyItemsResponseMessage(items.stream().map(e -> e.m_32055_()).toList()),
                sender.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        });
        // The packet is marked handled at once, and the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
