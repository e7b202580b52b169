/*
 * Stand-in for the mod loader's launcher. It starts a coremod as the mod loader does: creates the
 * FMLCorePlugin that a manifest on the class path names, registers its transformers with a
 * transforming loader, loads the classes that the game and the two other mods load at start (so
 * that they are patched), then calls the @Mod.PreInit method of each @Mod class beside the plugin
 * with the settings file that the loader suggests, config/<modid>.cfg. Given a class name, it then
 * runs that class's main inside the same loader.
 */
package cpw.mods.fml.relauncher;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Launcher {
    private static final String[] GAME_CLASSES = {"unnamed.apa", "net.minecraft.block.BlockMobSpawner", "net.minecraft.item.ItemBlock",
            "mods.tinker.tconstruct.library.tools.ToolCore", "mods.tinker.tconstruct.items.tools.Rapier",
            "micdoodle8.mods.galacticraft.core.entities.GCCorePlayerMP", "micdoodle8.mods.galacticraft.core.entities.GCCoreEntityMeteor",
            "micdoodle8.mods.galacticraft.core.util.WorldUtil", "micdoodle8.mods.galacticraft.core.network.GCCorePacketHandlerServer"};

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        RelaunchClassLoader loader = launch();
        if (args.length == 0)
            return;
        Method main = Class.forName(args[0], true, loader).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static RelaunchClassLoader launch() throws Exception {
        RelaunchClassLoader loader = new RelaunchClassLoader(Launcher.class.getClassLoader());
        List<Path> modRoots = new ArrayList<Path>();
        for (URL url : Collections.list(loader.getParent().getResources("META-INF/MANIFEST.MF"))) {
            InputStream in = url.openStream();
            String plugin = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
            in.close();
            if (plugin == null)
                continue;
            for (String transformer : ((IFMLLoadingPlugin) loader.loadClass(plugin).newInstance()).getASMTransformerClass())
                loader.registerTransformer((IClassTransformer) loader.loadClass(transformer).newInstance());
            URI manifest = url.toURI();
            if ("jar".equals(manifest.getScheme()))
                FileSystems.newFileSystem(manifest, Collections.<String, Object>emptyMap());
            modRoots.add(Paths.get(manifest).getParent().getParent());
        }
        for (String name : GAME_CLASSES)
            Class.forName(name, true, loader);
        for (Path root : modRoots) {
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(file -> file.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod == null)
                    continue;
                Object instance = type.newInstance();
                for (Method method : type.getMethods()) {
                    if (method.isAnnotationPresent(Mod.PreInit.class))
                        method.invoke(instance, new FMLPreInitializationEvent(new File("config", mod.modid() + ".cfg")));
                }
                System.out.println("[Launcher] Pre-initialized " + mod.modid());
            }
        }
        return loader;
    }
}
