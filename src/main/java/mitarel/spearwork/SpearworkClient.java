/*
 * Declares the spearwork mod's entry class for the client distribution only, with a handler for
 * the client setup event.
 */
package mitarel.spearwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(value = "spearwork", dist = Dist.CLIENT)
public class SpearworkClient {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {}
}
