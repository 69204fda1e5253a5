// Stand-in for the game's EntityType: makes entities of one kind and gives their size. The types
// the mod, its tests and the example use are registered under their "minecraft:" ids.
// PIG makes a plain LivingEntity: the stand-in has no animal of its own.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0, 0);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6f, 1.95f);
    public static final EntityType<LivingEntity> PIG = register("pig", LivingEntity::new, 0.9f, 0.9f);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5f, 1.975f);
    public static final EntityType<Projectile> ARROW = register("arrow", Projectile::new, 0.5f, 0.5f);

    private final EntityFactory<T> factory;
    private final float width, height;

    /** A null factory makes a type that can't be created this way, like the player's. */
    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityFactory<T> factory,
                                                             float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", path),
                new EntityType<>(factory, width, height));
    }

    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
