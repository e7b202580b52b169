/*
 * Coremod entry point: the mod jar's FMLCorePlugin manifest attribute names this class, and the mod
 * loader registers the transformer it lists.
 */
package com.cyvivel.competitivetweaks.core;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

public final class CompetitiveTweaksLoadingPlugin implements IFMLLoadingPlugin {

    @Override
    public String[] getASMTransformerClass() {
        return new String[] { CompetitiveTweaksTransformer.class.getName() };
    }

}
