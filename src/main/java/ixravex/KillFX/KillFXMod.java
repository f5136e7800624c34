/*
 * Fabric mod entry point holding the mod id, which also serves as the texture id namespace, and a
 * logger named by it.
 */
package ixravex.KillFX;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KillFXMod implements ModInitializer {
    public static final String MOD_ID = "killfx";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
    }
}
