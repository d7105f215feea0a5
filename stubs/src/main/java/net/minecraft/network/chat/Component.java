// Minecraft stand-in (see README): a text; a translatable one reads assets/<mod id>/lang/en_us.json on the class path
// and shows its key where no text is found.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.fabricmc.loader.api.FabricLoader;

public final class Component {
    private static Map<String, String> language;
    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public String getString() {
        return language().getOrDefault(key, key);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (FabricLoader.ModEntry mod : FabricLoader.getInstance().getMods()) {
                for (JsonObject texts : FabricLoader.readJsonResources("assets/" + mod.id() + "/lang/en_us.json")) {
                    texts.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
        return language;
    }

    /**
     * Returns the text, unlike Minecraft's toString, which describes the component.
     */
    @Override
    public String toString() {
        return getString();
    }
}
