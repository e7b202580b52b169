/*
 * Runs inside the patched loader through InLoader and checks the jobs done in the two other mods:
 * the rapier setting and its tooltip, the meteor spawn filter, meteor block damage and space
 * station requests. Each test sets the CompetitiveTweaksConfig fields it relies on, because those
 * static fields keep their values between tests in the shared loader.
 */
package com.cyvivel.competitivetweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivel.competitivetweaks.core.Hooks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import micdoodle8.mods.galacticraft.core.entities.GCCoreEntityMeteor;
import micdoodle8.mods.galacticraft.core.entities.GCCorePlayerMP;
import micdoodle8.mods.galacticraft.core.network.GCCorePacketHandlerServer;
import micdoodle8.mods.galacticraft.core.util.WorldUtil;
import mods.tinker.tconstruct.items.tools.Rapier;
import mods.tinker.tconstruct.library.tools.ToolCore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import unnamed.aab;
import unnamed.sq;
import unnamed.wm;

@ExtendWith( InLoader.class )
class OtherModsJobsTest {

    /**
     * InLoader builds a new instance, and so a new world, for each test method.
     */
    private final aab world = new aab();

    /**
     * Collects into a fresh list the lines that addInformation adds for the given tool.
     */
    private List<String> tooltip( ToolCore tool ) {
        List<String> lines = new ArrayList<String>();
        tool.addInformation( new wm( tool.cp, 1, 3 ), new sq( world ), lines, false );
        return lines;
    }

    @Test
    void rapierPiercingAndItsTooltipFollowTheSetting() {
        Rapier rapier = new Rapier( 4012 );
        CompetitiveTweaksConfig.disableRapierPiercing = true;
        assertFalse( rapier.pierceArmor() );
        // The warning line is added only for the rapier while the setting is on; a plain ToolCore
        // gets no extra line.
        assertEquals( Arrays.asList( "Durability: 3", "\u00A7c\u00A7oArmor piercing disabled" ), tooltip( rapier ) );
        assertEquals( Arrays.asList( "Durability: 3" ), tooltip( new ToolCore( 4013 ) ) );

        CompetitiveTweaksConfig.disableRapierPiercing = false;
        assertTrue( rapier.pierceArmor() );
        assertEquals( Arrays.asList( "Durability: 3" ), tooltip( rapier ) );
    }

    /**
     * Stores x and z into the player's u and w and empties the world's entity list. It then
     * returns the number of entities after four onUpdate calls.
     */
    private int meteorsAfterFourUpdates( double x, double z ) {
        GCCorePlayerMP player = new GCCorePlayerMP( world );
        player.u = x;
        player.w = z;
        world.entities.clear();
        for( int i = 0; i < 4; i++ ) {
            player.onUpdate();
        }
        return world.entities.size();
    }

    @Test
    void meteorSpawnsFollowTheFilteredFrequency() {
        world.meteorFrequency = 1.0D;
        CompetitiveTweaksConfig.limitMeteorSpawnRadius = true;
        CompetitiveTweaksConfig.meteorSpawnRadius = 300;
        CompetitiveTweaksConfig.meteorSpawnModifier = 2.0D;
        // With frequency 1.0 and modifier 2.0, four updates give two meteors; -300 lies on the 300
        // radius and still counts as inside.
        assertEquals( 2, meteorsAfterFourUpdates( -300.0D, 120.0D ) );
        // Both 300.5 and -301 are just past the radius, so no meteor comes.
        assertEquals( 0, meteorsAfterFourUpdates( 300.5D, 0.0D ) );
        assertEquals( 0, meteorsAfterFourUpdates( 0.0D, -301.0D ) );

        CompetitiveTweaksConfig.limitMeteorSpawnRadius = false;
        // Without the limit the position is ignored, and 5000 still gets two meteors.
        assertEquals( 2, meteorsAfterFourUpdates( 5000.0D, 0.0D ) );
        CompetitiveTweaksConfig.meteorSpawnModifier = 0.0D;
        assertEquals( 0, meteorsAfterFourUpdates( 0.0D, 0.0D ) );
        // A negative frequency is expected back unchanged.
        assertEquals( -1.0D, Hooks.filterMeteorFrequency( -1.0D, new GCCorePlayerMP( world ) ) );
    }

    @Test
    void meteorImpactClearsBlocksOnlyWithBlockDamage() {
        world.setBlock( 10, 70, 10, 1 );
        world.setBlock( 11, 70, 10, 1 );
        GCCoreEntityMeteor meteor = new GCCoreEntityMeteor( world, 10.5D, 70.5D, 10.5D, 1 );
        CompetitiveTweaksConfig.meteorBlockDamageEnabled = false;
        // With block damage off, the impact leaves the block at 10,70,10 as it was set.
        meteor.onImpact();
        assertEquals( 1, world.a( 10, 70, 10 ) );
        CompetitiveTweaksConfig.meteorBlockDamageEnabled = true;
        meteor.onImpact();
        assertEquals( 0, world.a( 10, 70, 10 ) );
        // The neighbouring block at 11,70,10 is cleared too, so the impact reaches past the
        // meteor's own block.
        assertEquals( 0, world.a( 11, 70, 10 ) );
    }

    /**
     * Gives the player a held object built from 265, held and 0, then hands the packet data 15 and
     * planet to the server handler.
     */
    private sq requestStation( int planet, int held ) {
        sq player = new sq( world );
        player.held = new wm( 265, held, 0 );
        new GCCorePacketHandlerServer().onPacketData( new Object[] { 15, planet }, player );
        return player;
    }

    @Test
    void spaceStationIsBoundOnlyWhenTheRecipeExistsAndIsPaidFor() {
        CompetitiveTweaksConfig.disableSpaceStationCreation = false;
        WorldUtil.recipes.put( 31, new WorldUtil.Recipe( 265, 16 ) );
        sq paid = requestStation( 31, 16 );
        assertTrue( WorldUtil.stations.contains( paid ) );
        // Paying the full 16 leaves player.held null.
        assertNull( paid.held );

        // Planet 32 has no recipe, and 15 is one short of the 16 that the recipe asks.
        sq noRecipe = requestStation( 32, 16 );
        sq tooFew = requestStation( 31, 15 );
        CompetitiveTweaksConfig.disableSpaceStationCreation = true;
        // Turning creation off hides even the recipe registered for 31.
        assertNull( WorldUtil.getSpaceStationRecipe( 31 ) );
        sq disabled = requestStation( 31, 16 );
        for( sq refused : Arrays.asList( noRecipe, tooFew, disabled ) ) {
            assertFalse( WorldUtil.stations.contains( refused ) );
        }
        // Refused requests take nothing from what the player holds.
        assertEquals( 15, tooFew.held.a );
        assertEquals( 16, disabled.held.a );
    }

}
