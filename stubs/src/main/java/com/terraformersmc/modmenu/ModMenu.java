// Stand-in for ModMenu: opens a mod's config screen from its "modmenu" entrypoint.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

public final class ModMenu {
    private ModMenu() {
    }

    public static Screen getConfigScreen(String modId, Screen parent) {
        // Creates the entrypoint again on each call, where ModMenu collects screen factories once
        // at start.
        for (FabricLoader.EntrypointContainer<ModMenuApi> container : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class)) {
            if (container.modId().equals(modId)) {
                return container.entrypoint().getModConfigScreenFactory().create(parent);
            }
        }
        return null;
    }
}
