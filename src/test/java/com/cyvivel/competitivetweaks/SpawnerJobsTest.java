/*
 * Checks the spawner jobs inside the patched loader. These are setting a spawner's mob by
 * right-clicking it with a spawn egg, silk touch drops, pick block, and placing a spawner item
 * that carries data. Every test starts from one spawner block at 4,64,-9 with the four spawner
 * settings on.
 */
package com.cyvivel.competitivetweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.minecraft.block.BlockMobSpawner;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import unnamed.aab;
import unnamed.apa;
import unnamed.aqj;
import unnamed.bs;
import unnamed.rh;
import unnamed.sq;
import unnamed.wk;
import unnamed.wm;

@ExtendWith( InLoader.class )
class SpawnerJobsTest {

    private final aab world = new aab();
    private final sq player = new sq( world );

    /**
     * Private is enough because InLoader makes the constructor accessible. The settings are reset
     * here since the static fields keep values that earlier tests left in the shared loader.
     */
    private SpawnerJobsTest() {
        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEgg = true;
        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEggInSurvival = true;
        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg = true;
        CompetitiveTweaksConfig.silkTouchSpawners = true;
        world.setBlock( 4, 64, -9, apa.aw.cz );
    }

    /**
     * Passes a fresh tag through the chain shown for the given position and returns it, so that
     * assertions can read EntityId and Delay from it.
     */
    private bs spawnerData( int x, int y, int z ) {
        bs tag = new bs();
        ( (aqj) world.r( x, y, z ) ).a().b( tag );
        return tag;
    }

    /**
     * Forge's post returns true when a handler cancels the event, so true here means the click was
     * cancelled by a handler.
     */
    private boolean rightClick( wm held ) {
        player.held = held;
        return MinecraftForge.EVENT_BUS.post( new PlayerInteractEvent( player, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 4, 64, -9 ) );
    }

    private wm silkTouchTool() {
        wm pickaxe = new wm( 278, 1, 0 );
        pickaxe.d( new bs() );
        pickaxe.q().a( "SilkTouch", (short) 1 );
        return pickaxe;
    }

    @Test
    void spawnEggSetsTheSpawnersMobAndIsUsedUpInSurvival() {
        wm eggs = new wm( wk.bD.cp, 2, 59 );
        // The first click sets CaveSpider, marks the spawner's position in world.marked and lowers
        // eggs.a from 2 to 1.
        assertTrue( rightClick( eggs ) );
        assertEquals( "CaveSpider", spawnerData( 4, 64, -9 ).i( "EntityId" ) );
        assertTrue( world.marked.contains( Arrays.asList( 4, 64, -9 ) ) );
        assertEquals( 1, eggs.a );
        assertTrue( rightClick( eggs ) );
        assertNull( player.held );

        // Once player.ce.d is set, the egg is not used up: player.held.a stays 1 while the mob
        // becomes Creeper.
        player.ce.d = true;
        assertTrue( rightClick( new wm( wk.bD.cp, 1, 50 ) ) );
        assertEquals( "Creeper", spawnerData( 4, 64, -9 ).i( "EntityId" ) );
        assertEquals( 1, player.held.a );
    }

    @Test
    void refusedSpawnEggClicksLeaveTheSpawnerAsItWas() {
        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg = false;
        wm egg = new wm( wk.bD.cp, 1, 51 );
        // With ConsumesEgg off, the click is still cancelled but egg.a stays 1.
        assertTrue( rightClick( egg ) );
        assertEquals( 1, egg.a );

        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEggInSurvival = false;
        // With the survival setting off and player.ce.d not yet set, the click is not cancelled.
        assertFalse( rightClick( new wm( wk.bD.cp, 1, 54 ) ) );
        player.ce.d = true;
        // Giants have an entity id but no egg
        for( wm held : Arrays.asList( new wm( 1, 1, 54 ), new wm( wk.bD.cp, 1, 53 ) ) ) {
            assertFalse( rightClick( held ) );
        }
        world.I = true;
        assertFalse( rightClick( new wm( wk.bD.cp, 1, 54 ) ) );
        world.I = false;
        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEgg = false;
        // With the main setting off, even a click with player.ce.d set is refused.
        assertFalse( rightClick( new wm( wk.bD.cp, 1, 54 ) ) );
        // Skeleton was set by the accepted click at the start of this test; none of the refused
        // clicks changed it.
        assertEquals( "Skeleton", spawnerData( 4, 64, -9 ).i( "EntityId" ) );

        CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEgg = true;
        world.setBlock( 4, 64, -9, 1 );
        // Once id 1 replaces the spawner, the click is refused.
        assertFalse( rightClick( new wm( wk.bD.cp, 1, 54 ) ) );
    }

    @Test
    void silkTouchBreakDropsTheSpawnerWithItsData() {
        ( (aqj) world.r( 4, 64, -9 ) ).a().a( "CaveSpider" );
        player.held = silkTouchTool();
        // The break runs as these two calls in this order. Afterwards the block is gone and one
        // dropped entity carries the spawner's data.
        assertTrue( apa.aw.removeBlockByPlayer( world, player, 4, 64, -9 ) );
        apa.aw.harvestBlock( world, player, 4, 64, -9, 0 );
        assertEquals( 0, world.a( 4, 64, -9 ) );
        assertEquals( 1, world.entities.size() );
        wm drop = ( (rh) world.entities.get( 0 ) ).item;
        assertEquals( apa.aw.cz, drop.c );
        // The drop carries 59 as k(), a name that names the mob, the EntityId and a Delay of 200.
        assertEquals( 59, drop.k() );
        assertEquals( "\u00A7rMob Spawner (Cave Spider)", drop.name );
        assertEquals( "CaveSpider", drop.q().i( "EntityId" ) );
        assertEquals( 200, drop.q().d( "Delay" ) );
        // The break still adds 0.025F to player.exhaustion.
        assertEquals( 0.025F, player.exhaustion );
    }

    @Test
    void withoutSilkTouchTheSpawnerBreaksAsAPlainBlock() {
        player.held = new wm( 278, 1, 0 );
        assertTrue( apa.aw.removeBlockByPlayer( world, player, 4, 64, -9 ) );
        apa.aw.harvestBlock( world, player, 4, 64, -9, 0 );
        assertFalse( ( (rh) world.entities.get( 0 ) ).item.p() );

        // With silkTouchSpawners off, a silk touch tool also gives a plain drop. The new drop sits
        // at index 1 because the first one stays in world.entities.
        CompetitiveTweaksConfig.silkTouchSpawners = false;
        world.setBlock( 4, 64, -9, apa.aw.cz );
        player.held = silkTouchTool();
        assertTrue( apa.aw.removeBlockByPlayer( world, player, 4, 64, -9 ) );
        apa.aw.harvestBlock( world, player, 4, 64, -9, 0 );
        assertEquals( 0, world.a( 4, 64, -9 ) );
        assertFalse( ( (rh) world.entities.get( 1 ) ).item.p() );
    }

    @Test
    void pickBlockGivesTheSpawnerWithItsData() {
        ( (aqj) world.r( 4, 64, -9 ) ).a().a( "Blaze" );
        wm picked = apa.aw.getPickBlock( null, world, 4, 64, -9 );
        assertEquals( "Blaze", picked.q().i( "EntityId" ) );
        assertEquals( "\u00A7rMob Spawner (Blaze)", picked.name );
        assertEquals( apa.aw.cz, apa.aw.idPicked( world, 4, 64, -9 ) );

        CompetitiveTweaksConfig.silkTouchSpawners = false;
        // With the setting off, getPickBlock gives null and idPicked gives 0, called through the
        // same object cast to BlockMobSpawner.
        assertNull( apa.aw.getPickBlock( null, world, 4, 64, -9 ) );
        assertEquals( 0, ( (BlockMobSpawner) apa.aw ).idPicked( world, 4, 64, -9 ) );
    }

    @Test
    void placingASpawnerItemGivesTheNewSpawnerItsData() {
        ( (aqj) world.r( 4, 64, -9 ) ).a().a( "Skeleton" );
        wm carried = apa.aw.getPickBlock( null, world, 4, 64, -9 );
        ItemBlock item = new ItemBlock( apa.aw.cz );
        // Placing the picked item at 0,70,0 gives the new spawner its EntityId and a Delay of 200.
        assertTrue( item.placeBlockAt( carried, player, world, 0, 70, 0, 1, 0.5F, 0.5F, 0.5F, 0 ) );
        assertEquals( "Skeleton", spawnerData( 0, 70, 0 ).i( "EntityId" ) );
        assertEquals( 200, spawnerData( 0, 70, 0 ).d( "Delay" ) );

        // An item made only from the spawner id and 53, with no copied tag, still yields Giant.
        assertTrue( item.placeBlockAt( new wm( apa.aw.cz, 1, 53 ), player, world, 0, 71, 0, 1, 0.5F, 0.5F, 0.5F, 0 ) );
        assertEquals( "Giant", spawnerData( 0, 71, 0 ).i( "EntityId" ) );

        // A failed placement leaves the spawner that stands there as it was
        assertFalse( item.placeBlockAt( carried, player, world, 0, 71, 0, 1, 0.5F, 0.5F, 0.5F, 0 ) );
        assertEquals( "Giant", spawnerData( 0, 71, 0 ).i( "EntityId" ) );
    }

}
