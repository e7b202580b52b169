/* Stand-in for the mod loader's coremod plugin interface, named by a jar's FMLCorePlugin attribute. */
package cpw.mods.fml.relauncher;

public interface IFMLLoadingPlugin {
    String[] getASMTransformerClass();
}
