// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.event;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired on the mod's buses while the game fills a creative tab; accept adds an item to it. */
public class BuildCreativeModeTabContentsEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final Consumer<ItemLike> output;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, Consumer<ItemLike> output) {
        this.tabKey = tabKey;
        this.output = output;
    }

    public static EventBus<BuildCreativeModeTabContentsEvent> getBus(BusGroup modBusGroup) {
        return modBusGroup.getBus(BuildCreativeModeTabContentsEvent.class);
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public void accept(ItemLike item) {
        output.accept(item);
    }
}
