package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

import org.apache.logging.log4j.Logger;

/** A mod as the loaders see it: its id, its parts and the game's moments it takes part in. */
public interface IGameMod {

    /** The mod's namespace, which makes its ids. */
    record Namespace(String name) {
        public Identifier identifier(String path) {
            return Identifier.fromNamespaceAndPath(name, path);
        }
    }

    String getId();

    default Namespace getNamespace() {
        return new Namespace(getId());
    }

    boolean isClientSide();

    IConnection getConnection();

    Logger getLogger();

    /** Sets up what every side needs: net messages and the common config. */
    void initializeCommon();

    /** Reads the common config file again, as when it was edited, and tells the mod. */
    void reloadCommonConfig();

    void gatherData(DataCollector collector);

    void registerNetMessages(Consumer<Supplier<AbstractNetMsg<?>>> register);

    void commonConfigInit(IConfigValueBuilder builder);

    void commonConfigUpdated();

    void clientBuildCreativeModeTab(ResourceKey<CreativeModeTab> tab, Consumer<ItemLike> add);

    void clientRegisterKeyMappings(Consumer<KeyMapping> mapping, Options options);

    void tagsUpdated(RegistryAccess registry, boolean isClient);

    void onPlayerLoggedIn(Player player);

    void onLevelUnloaded(LevelAccessor level);
}
