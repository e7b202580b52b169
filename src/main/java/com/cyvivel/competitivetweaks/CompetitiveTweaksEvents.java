/*
 * Handles block right-clicks so that, when the config allows it, the entity id found through the
 * held stack is written into the clicked tile through Hooks.setSpawnerEntity. Each check returns
 * early on failure. Only a successful hook call leads to the follow-up call at the position, a
 * possible stack decrement and cancelling the event.
 */
package com.cyvivel.competitivetweaks;

import com.cyvivel.competitivetweaks.core.Hooks;

import net.minecraftforge.event.EventPriority;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import unnamed.apa;
import unnamed.aqj;
import unnamed.aqp;
import unnamed.mv;
import unnamed.mw;
import unnamed.sq;
import unnamed.wk;
import unnamed.wm;

public final class CompetitiveTweaksEvents {

    /**
     * HIGHEST priority with receiveCanceled makes this handler run first, even for an event
     * another handler has already cancelled.
     */
    @ForgeSubscribe( priority = EventPriority.HIGHEST, receiveCanceled = true )
    public void onPlayerInteract( PlayerInteractEvent event ) {
        if( !CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEgg || event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK ) {
            return;
        }

        sq player = event.entityPlayer;
        // Server side only; outside creative mode only when enabled in the config
        if( player.q.I || ( !player.ce.d && !CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEggInSurvival ) ) {
            return;
        }
        if( player.q.a( event.x, event.y, event.z ) != apa.aw.cz ) {
            return;
        }

        wm held = player.cd();
        if( held == null || held.c != wk.bD.cp ) {
            return;
        }

        // A missing key gives null, which fails the instanceof test, so an unmatched k() value
        // ends the handler.
        Object eggInfo = mv.a.get( held.k() );
        if( !( eggInfo instanceof mw ) ) {
            return;
        }

        String entityId = mv.b( ( (mw) eggInfo ).a );
        if( entityId == null ) {
            return;
        }

        aqp tile = player.q.r( event.x, event.y, event.z );
        if( tile instanceof aqj && Hooks.setSpawnerEntity( (aqj) tile, entityId ) ) {
            player.q.j( event.x, event.y, event.z );
            // Short-circuit order means a is only decremented outside the d case and with the
            // consume option on; e.g. a == 1 becomes 0, and player.ce() is then called.
            if( !player.ce.d && CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg && --held.a <= 0 ) {
                player.ce();
            }
            // Cancelling keeps later handlers that skip cancelled events from acting on the same
            // click.
            event.setCanceled( true );
        }
    }

}
