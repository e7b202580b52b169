/* Stand-in for the Forge API's event that the game posts when a player clicks. */
package net.minecraftforge.event.entity.player;

import net.minecraftforge.event.Event;

import unnamed.sq;

public class PlayerInteractEvent extends Event {
    public enum Action {
        RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, LEFT_CLICK_BLOCK
    }

    public final sq entityPlayer;
    public final Action action;
    public final int x;
    public final int y;
    public final int z;

    public PlayerInteractEvent(sq player, Action action, int x, int y, int z) {
        this.entityPlayer = player;
        this.action = action;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
