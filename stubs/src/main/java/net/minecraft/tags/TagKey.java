// Minecraft stand-in (see README): a tag, read from data/<namespace>/tags/<registry>/<name>.json files on the class path.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<T> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<T> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) {
        return MEMBERS.computeIfAbsent(this, TagKey::load).contains(id);
    }

    private static Set<Identifier> load(TagKey<?> tag) {
        Set<Identifier> members = new HashSet<>();
        String path = "data/" + tag.location.namespace() + "/tags/" + tag.registry.location().getPath() + "/" + tag.location.getPath() + ".json";
        for (JsonObject file : FabricLoader.readJsonResources(path)) {
            // Each value is read as a plain id; Minecraft also resolves #tag references and object
            // entries, which this loop does not.
            for (JsonElement value : file.getAsJsonArray("values")) {
                members.add(Identifier.parse(value.getAsString()));
            }
        }
        return members;
    }
}
