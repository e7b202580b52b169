/*
 * Stand-in for the mod loader's name remapper. The stand-in game ships no mapping table, so every
 * method keeps the name it has.
 */
package cpw.mods.fml.common.asm.transformers.deobf;

public class FMLDeobfuscatingRemapper {
    public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

    public String mapMethodName(String owner, String name, String desc) {
        return name;
    }
}
