/*
 * Client entry point; its initializer does nothing.
 */
package mitarel.spearwork.client;

import net.fabricmc.api.ClientModInitializer;

public class SpearworkClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
