// Stand-in for Fabric Loader's API: reads every fabric.mod.json on the class path, creates entrypoints and names
// the game and config folders (game folder from the system property "gameDir", default the working folder).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    public record ModEntry(String id, JsonObject entrypoints, List<String> mixinConfigs) {
    }

    public record EntrypointContainer<T>(String modId, T entrypoint) {
    }

    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<ModEntry> mods = new ArrayList<>();

    private FabricLoader() {
        for (JsonObject json : readJsonResources("fabric.mod.json")) {
            List<String> configs = new ArrayList<>();
            if (json.has("mixins")) {
                for (JsonElement mixin : json.getAsJsonArray("mixins")) {
                    configs.add(mixin.isJsonObject() ? mixin.getAsJsonObject().get("config").getAsString() : mixin.getAsString());
                }
            }
            JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            mods.add(new ModEntry(json.get("id").getAsString(), entrypoints, configs));
        }
    }

    /** Every JSON object at this path on the class path, one for each jar or folder that holds one. */
    public static List<JsonObject> readJsonResources(String path) {
        List<JsonObject> objects = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources(path))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    objects.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return objects;
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public List<ModEntry> getMods() {
        return mods;
    }

    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> containers = new ArrayList<>();
        for (ModEntry mod : mods) {
            if (!mod.entrypoints().has(key)) {
                continue;
            }
            // Takes each entry as a plain class name; Fabric Loader also accepts objects with a
            // value and adapter, and field or method references.
            for (JsonElement name : mod.entrypoints().getAsJsonArray(key)) {
                try {
                    // Builds a new instance on every call; Fabric Loader creates each entrypoint
                    // once and hands back that same object later.
                    Object instance = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    containers.add(new EntrypointContainer<>(mod.id(), type.cast(instance)));
                } catch (ReflectiveOperationException e) {
                    // Throws IllegalStateException, where Fabric Loader wraps the failure in its
                    // EntrypointException.
                    throw new IllegalStateException("Could not create entrypoint " + name + " of mod " + mod.id(), e);
                }
            }
        }
        return containers;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return getEntrypointContainers(key, type).stream().map(EntrypointContainer::entrypoint).toList();
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("gameDir", "."));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
