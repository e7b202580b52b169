/*
 * Runs the launcher as a program and checks two things: that it patches the nine expected classes
 * in the order they load, and that it writes the settings file. It also checks that the
 * transformer returns its input untouched when nothing matches.
 */
package com.cyvivel.competitivetweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivel.competitivetweaks.core.CompetitiveTweaksTransformer;

import cpw.mods.fml.relauncher.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void launcherPatchesTheNineClassesAndPreInitializesTheMod() throws Throwable {
        File config = new File( "config", "competitivetweaks.cfg" );
        // The config file is deleted first, so its presence afterwards shows that the launch
        // created it. The path is relative to the working directory.
        config.delete();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Patch reports are printed to System.out, so output is captured here. The finally block
        // restores it even if the launch fails.
        System.setOut( new PrintStream( printed, true ) );
        try {
            // With no arguments, main only launches and returns.
            Launcher.main( new String[0] );
        } finally {
            System.setOut( out );
        }
        // \\R splits on any line break, so the filter works whatever line separator is printed.
        List<String> patched = Arrays.stream( printed.toString().split( "\\R" ) ).filter( line -> line.startsWith( "[CompetitiveTweaks] Patched " ) ).collect( Collectors.toList() );
        // The block class appears as net.minecraft.block.Block, the transformed name that the
        // loader passes for unnamed.apa.
        assertEquals( Arrays.asList( "net.minecraft.block.Block", "net.minecraft.block.BlockMobSpawner", "net.minecraft.item.ItemBlock",
                "mods.tinker.tconstruct.library.tools.ToolCore", "mods.tinker.tconstruct.items.tools.Rapier",
                "micdoodle8.mods.galacticraft.core.entities.GCCorePlayerMP", "micdoodle8.mods.galacticraft.core.entities.GCCoreEntityMeteor",
                "micdoodle8.mods.galacticraft.core.util.WorldUtil", "micdoodle8.mods.galacticraft.core.network.GCCorePacketHandlerServer" ),
                patched.stream().map( line -> line.substring( "[CompetitiveTweaks] Patched ".length() ) ).collect( Collectors.toList() ) );
        assertTrue( config.isFile() );
    }

    @Test
    void classesThatNoPatternMatchesKeepTheirBytes() throws Exception {
        byte[] bytes = Files.readAllBytes( Paths.get( "target/classes/unnamed/aqp.class" ) );
        CompetitiveTweaksTransformer transformer = new CompetitiveTweaksTransformer();
        // assertSame requires the very same array back, not just equal bytes.
        assertSame( bytes, transformer.transform( "unnamed.aqp", "unnamed.aqp", bytes ) );
        // Matched by name, but it has none of the methods that the block patch looks for
        assertSame( bytes, transformer.transform( "unnamed.aqp", "net.minecraft.block.Block", bytes ) );
    }

}
