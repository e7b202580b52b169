/*
 * Stand-in for Galacticraft's server packet handler. A packet is its type followed by its data;
 * type 15 asks for a space station around the planet whose id comes first in the data.
 */
package micdoodle8.mods.galacticraft.core.network;

import java.util.Arrays;

import micdoodle8.mods.galacticraft.core.util.WorldUtil;

import unnamed.sq;

public class GCCorePacketHandlerServer {
    public void onPacketData(Object[] packet, Object sender) {
        sq player = (sq) sender;
        int packetType = (Integer) packet[0];
        if (packetType == 15) {
            Object[] packetReadout = readPacketData(packet);
            WorldUtil.bindSpaceStationToNewDimension(player.q, player);
            WorldUtil.Recipe recipe = WorldUtil.getSpaceStationRecipe((Integer) packetReadout[0]);
            if (recipe != null)
                recipe.matches(player, true);
        }
    }

    private static Object[] readPacketData(Object[] packet) {
        return Arrays.copyOfRange(packet, 1, packet.length);
    }
}
