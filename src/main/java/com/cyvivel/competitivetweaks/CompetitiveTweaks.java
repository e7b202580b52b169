/*
 * Mod entry point: in pre-initialization it loads settings from FML's suggested config file, then
 * registers the interaction handler on the Forge event bus.
 */
package com.cyvivel.competitivetweaks;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;

@Mod( modid = CompetitiveTweaks.MOD_ID, name = "Competitive Tweaks and Patches", version = "1.0.0", acceptedMinecraftVersions = "[1.5.2]" )
public final class CompetitiveTweaks {

    public static final String MOD_ID = "competitivetweaks";

    @Mod.PreInit
    public void preInit( FMLPreInitializationEvent event ) {
        File configFile = event.getSuggestedConfigurationFile();
        // Settings load first because the handler reads the static config flags on every event.
        CompetitiveTweaksConfig.load( configFile );
        MinecraftForge.EVENT_BUS.register( new CompetitiveTweaksEvents() );
    }

}
