// Stand-in for Fabric API's default item component event, fired by the game stand-in when item components are built.
package net.fabricmc.fabric.api.item.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

public final class DefaultItemComponentEvents {
    public static final Event<ModifyCallback> MODIFY = new Event<>();

    private DefaultItemComponentEvents() {
    }

    public interface ModifyContext {
        void modify(Item item, Consumer<DataComponentMap.Builder> builderConsumer);
    }

    public interface ModifyCallback {
        void modify(ModifyContext context);
    }
}
