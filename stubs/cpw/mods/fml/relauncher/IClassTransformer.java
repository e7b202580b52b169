/* Stand-in for the mod loader's class transformer interface. */
package cpw.mods.fml.relauncher;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] bytes);
}
