/*
 * Stand-in for the mod loader's transforming class loader. It defines the game's, the mods' and
 * this mod's classes itself and runs each class's bytes through the registered transformers; the
 * JDK, ASM and the mod loader's own classes come from the parent. A class that a transformer
 * changed is defined as a Java 6 class file, as the game's own classes are.
 */
package cpw.mods.fml.relauncher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RelaunchClassLoader extends ClassLoader {
    private static final String[] PARENT_PACKAGES = {"java.", "javax.", "jdk.", "sun.", "cpw.mods.fml.", "org.objectweb.asm."};

    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

    public RelaunchClassLoader(ClassLoader parent) {
        super(parent);
    }

    public void registerTransformer(IClassTransformer transformer) {
        transformers.add(transformer);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_PACKAGES) {
            if (name.startsWith(prefix))
                return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                byte[] bytes = read(name);
                // The game's block class is obfuscated; its transformed name is the readable one.
                String transformedName = "unnamed.apa".equals(name) ? "net.minecraft.block.Block" : name;
                // The game's classes are Java 6 class files and the stand-ins are newer, so the
                // transformers get each class marked as one; only a class that they change keeps it.
                byte[] java6 = bytes.clone();
                java6[6] = 0;
                java6[7] = 50;
                byte[] result = java6;
                for (IClassTransformer transformer : transformers)
                    result = transformer.transform(name, transformedName, result);
                if (Arrays.equals(java6, result))
                    result = bytes;
                type = defineClass(name, result, 0, result.length);
            }
            if (resolve)
                resolveClass(type);
            return type;
        }
    }

    private byte[] read(String name) throws ClassNotFoundException {
        InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
        if (in == null)
            throw new ClassNotFoundException(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
