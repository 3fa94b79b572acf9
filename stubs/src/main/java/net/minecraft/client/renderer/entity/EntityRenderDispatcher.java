// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Options;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Finds the renderer of an entity from the providers registered for its type. */
public class EntityRenderDispatcher {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();

    public final Options options;
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Options options) {
        this.options = options;
        this.context = new EntityRendererProvider.Context(this, new ItemModelResolver());
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = providers.get(type);
            return provider == null ? null : provider.create(context);
        });
    }
}
