// Stand-in for the game's entity types, each registered under its "minecraft:" id.
// PIG makes a plain LivingEntity: the stand-in has no animal of its own.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public final class EntityTypes {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0, 0);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6f, 1.95f);
    public static final EntityType<LivingEntity> PIG = register("pig", LivingEntity::new, 0.9f, 0.9f);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5f, 1.975f);
    public static final EntityType<Projectile> ARROW = register("arrow", Projectile::new, 0.5f, 0.5f);

    private static <T extends Entity> EntityType<T> register(String path, EntityType.EntityFactory<T> factory,
                                                             float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", path),
                new EntityType<>(factory, width, height));
    }
}
