// Stand-in for Fabric API's PacketSender: handed to JOIN listeners; the mod sends no packets.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Fabric API's PacketSender declares sending methods; this one declares none.
 */
public interface PacketSender {
}
