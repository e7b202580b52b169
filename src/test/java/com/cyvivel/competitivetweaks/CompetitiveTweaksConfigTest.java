/*
 * Checks that CompetitiveTweaksConfig.load fills a missing file with every default in order, reads
 * values that parse and keeps the defaults for those that do not. It also checks that the file is
 * rewritten with what was used. Each test works in a fresh JUnit temporary folder.
 */
package com.cyvivel.competitivetweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompetitiveTweaksConfigTest {

    @TempDir
    Path folder;

    @Test
    void missingFileIsWrittenWithEveryDefault() throws Exception {
        // The config subfolder does not exist yet, so load must create it before writing.
        File file = folder.resolve( "config/competitivetweaks.cfg" ).toFile();
        CompetitiveTweaksConfig.load( file );
        List<String> lines = Files.readAllLines( file.toPath() );
        // subList skips the header line and compares the settings in the order load writes them.
        assertEquals( Arrays.asList( "setSpawnerEntityUsingSpawnEgg=true", "setSpawnerEntityUsingSpawnEggInSurvival=false",
                "setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg=true", "silkTouchSpawners=true", "disableRapierPiercing=false",
                "limitMeteorSpawnRadius=false", "meteorSpawnRadius=1000", "meteorSpawnModifier=1.0", "meteorBlockDamageEnabled=true",
                "disableSpaceStationCreation=false" ), lines.subList( 1, lines.size() ) );
        assertTrue( CompetitiveTweaksConfig.silkTouchSpawners );
        assertEquals( 1000, CompetitiveTweaksConfig.meteorSpawnRadius );
    }

    @Test
    void valuesInTheFileAreReadAndThoseThatDoNotParseKeepTheirDefault() throws Exception {
        File file = folder.resolve( "settings.cfg" ).toFile();
        // Properties treats the spaces around = in the first line as part of the separator, and
        // FALSE parses in any case. The values yes and empty are rejected, so
        // disableRapierPiercing stays false and meteorBlockDamageEnabled stays true.
        Files.write( file.toPath(), Arrays.asList( "silkTouchSpawners = FALSE", "limitMeteorSpawnRadius=true", "meteorSpawnRadius=250",
                "meteorSpawnModifier=2.5", "disableRapierPiercing=yes", "meteorBlockDamageEnabled=", "setSpawnerEntityUsingSpawnEgg=false" ) );
        Files.write( folder.resolve( "bad.cfg" ), Arrays.asList( "meteorSpawnRadius=1000.5", "meteorSpawnModifier=two" ) );
        CompetitiveTweaksConfig.load( file );
        assertFalse( CompetitiveTweaksConfig.silkTouchSpawners );
        assertTrue( CompetitiveTweaksConfig.limitMeteorSpawnRadius );
        assertEquals( 250, CompetitiveTweaksConfig.meteorSpawnRadius );
        assertEquals( 2.5D, CompetitiveTweaksConfig.meteorSpawnModifier );
        assertFalse( CompetitiveTweaksConfig.setSpawnerEntityUsingSpawnEgg );
        assertFalse( CompetitiveTweaksConfig.disableRapierPiercing );
        assertTrue( CompetitiveTweaksConfig.meteorBlockDamageEnabled );
        // A rejected value is written back as the default it fell to.
        assertTrue( Files.readAllLines( file.toPath() ).contains( "disableRapierPiercing=false" ) );

        // A second load reassigns every field. Here 1000.5 is not a whole number and two is not a
        // number, so both return to their defaults rather than keeping 250 and 2.5.
        CompetitiveTweaksConfig.load( folder.resolve( "bad.cfg" ).toFile() );
        assertEquals( 1000, CompetitiveTweaksConfig.meteorSpawnRadius );
        assertEquals( 1.0D, CompetitiveTweaksConfig.meteorSpawnModifier );
    }

}
