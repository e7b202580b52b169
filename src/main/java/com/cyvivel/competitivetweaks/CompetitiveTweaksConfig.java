/*
 * Settings read at call time by CompetitiveTweaksEvents and Hooks. load reads the given properties
 * file, gives each setting its default where the file has none or a value that does not parse,
 * and writes the file back with every setting so that it can be edited.
 */
package com.cyvivel.competitivetweaks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Holds every setting in public static fields that other code reads directly at call time, so a
 * later load call, or a test that assigns a field, takes effect at once.
 */
public final class CompetitiveTweaksConfig {

    public static boolean setSpawnerEntityUsingSpawnEgg;
    public static boolean setSpawnerEntityUsingSpawnEggInSurvival;
    public static boolean setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg;
    public static boolean silkTouchSpawners;
    public static boolean disableRapierPiercing;
    public static boolean limitMeteorSpawnRadius;
    public static int meteorSpawnRadius;
    public static double meteorSpawnModifier;
    public static boolean meteorBlockDamageEnabled;
    public static boolean disableSpaceStationCreation;

    private CompetitiveTweaksConfig() {
    }

    /**
     * Each setting is parsed and appended to out in one statement, so the rewritten file lists the
     * settings in the order of the calls below. A missing file leaves values empty and every
     * setting takes its default. A read failure is only reported.
     */
    public static void load( File file ) {
        Properties values = new Properties();
        if( file.exists() ) {
            try( InputStream in = new FileInputStream( file ) ) {
                values.load( in );
            } catch( IOException e ) {
                System.err.println( "[CompetitiveTweaks] Could not read " + file + ", using the defaults: " + e );
            }
        }

        // This header is the file's first line; readers that compare the settings must skip it.
        StringBuilder out = new StringBuilder( "# Competitive Tweaks and Patches settings; the README says what each one does.\n" );
        setSpawnerEntityUsingSpawnEgg = flag( values, out, "setSpawnerEntityUsingSpawnEgg", true );
        setSpawnerEntityUsingSpawnEggInSurvival = flag( values, out, "setSpawnerEntityUsingSpawnEggInSurvival", false );
        setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg = flag( values, out, "setSpawnerEntityUsingSpawnEggInSurvivalConsumesEgg", true );
        silkTouchSpawners = flag( values, out, "silkTouchSpawners", true );
        disableRapierPiercing = flag( values, out, "disableRapierPiercing", false );
        limitMeteorSpawnRadius = flag( values, out, "limitMeteorSpawnRadius", false );
        meteorSpawnRadius = whole( values, out, "meteorSpawnRadius", 1000 );
        meteorSpawnModifier = decimal( values, out, "meteorSpawnModifier", 1.0D );
        meteorBlockDamageEnabled = flag( values, out, "meteorBlockDamageEnabled", true );
        disableSpaceStationCreation = flag( values, out, "disableSpaceStationCreation", false );

        try {
            // getAbsoluteFile gives a bare name such as settings.cfg a parent directory; mkdirs
            // lets a first run write into a config folder that does not exist yet.
            file.getAbsoluteFile().getParentFile().mkdirs();
            // ISO-8859-1 is the encoding Properties.load uses for an InputStream, so the written
            // file reads back the same way.
            Files.write( file.toPath(), out.toString().getBytes( "ISO-8859-1" ) );
        } catch( IOException e ) {
            System.err.println( "[CompetitiveTweaks] Could not write " + file + ": " + e );
        }
    }

    /**
     * Only true or false in any letter case is accepted: FALSE gives false, while yes, 1, an empty
     * value or a missing key gives the fallback.
     */
    private static boolean flag( Properties values, StringBuilder out, String key, boolean fallback ) {
        String value = values.getProperty( key, "" ).trim();
        return write( out, key, "true".equalsIgnoreCase( value ) || "false".equalsIgnoreCase( value ) ? Boolean.parseBoolean( value ) : fallback );
    }

    /**
     * Empty, fractional or out-of-range text, such as 1000.5 or 3000000000, throws
     * NumberFormatException and falls back; the fallback is written back as well.
     */
    private static int whole( Properties values, StringBuilder out, String key, int fallback ) {
        try {
            return write( out, key, Integer.parseInt( values.getProperty( key, "" ).trim() ) );
        } catch( NumberFormatException e ) {
            return write( out, key, fallback );
        }
    }

    /**
     * Any text that Double.parseDouble accepts is kept, including NaN or Infinity; only text it
     * rejects, such as two, falls back.
     */
    private static double decimal( Properties values, StringBuilder out, String key, double fallback ) {
        try {
            return write( out, key, Double.parseDouble( values.getProperty( key, "" ).trim() ) );
        } catch( NumberFormatException e ) {
            return write( out, key, fallback );
        }
    }

    /**
     * Appends key=value using the value's string form, so 1.0D is written as 1.0. It returns the
     * value so each parser can record and return a setting in one expression.
     */
    private static <T> T write( StringBuilder out, String key, T value ) {
        out.append( key ).append( '=' ).append( value ).append( '\n' );
        return value;
    }

}
