package com.example;

import com.example.entity.NightstalkerDrakeEntity;
import com.example.spells.CustomLightning;
import com.example.spells.SpellApplier;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.FabricLoaderStandIn;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;

/**
 * Does the host's part on the stand-in game: starts the mod as Fabric Loader does, builds a small
 * world, casts each spell by id, ticks the server and prints what came back.
 */
public class SpellsExample {

    /**
     * Made here instead of through a registry, so the example and SpellsTest share one drake type.
     */
    public static final EntityType<NightstalkerDrakeEntity> DRAKE =
            new EntityType<>(NightstalkerDrakeEntity::new, 1.5f, 1.5f);
    /**
     * Covers the whole 81 by 81 floor and well above it, so the bolt query below finds every bolt.
     */
    private static final AABB EVERYWHERE = new AABB(-100, -100, -100, 100, 200, 100);

    public static void main(String[] args) throws Exception {
        // Must run before any tick: onInitialize registers the end-of-tick and damage listeners,
        // and without them no toggle would tick and no immunity would block.
        System.out.println("Started entrypoint " + FabricLoaderStandIn.startMod());
        MinecraftServer server = newServer();
        ServerLevel level = server.overworld();
        ServerPlayer caster = addPlayer(server, 0, 0);
        ServerPlayer friend = addPlayer(server, 20, 0);
        PlayerData data = PlayerData.get(caster);
        // 300 XP reaches the second threshold (100, 300) of LevelEventHandler, so the caster casts
        // at magic tier 2.
        data.magicXp = 300;

        // Insertion order is kept, so the struck list prints in spawn order.
        Map<Entity, String> names = new LinkedHashMap<>();
        names.put(caster, "caster");
        names.put(friend, "friend");
        names.put(spawn(level, EntityType.ZOMBIE, 0, 10), "zombie");
        LivingEntity hitPig = spawn(level, EntityType.PIG, -5, 0);
        // A player-caused hit marks this pig as a mob the caster has hurt, which the Hammer also
        // targets; the pig at (5, 0) stays unhit as a control.
        hitPig.hurtServer(level, new DamageSource("player", caster), 1);
        names.put(hitPig, "pig the caster hit");
        names.put(spawn(level, EntityType.PIG, 5, 0), "pig nobody hit");
        names.put(spawn(level, DRAKE, 8, 8), "wild drake");
        NightstalkerDrakeEntity tamed = spawn(level, DRAKE, -8, 8);
        // The two drakes differ only in this flag, which is what decides whether the Hammer spares
        // them.
        tamed.setTame(true);
        names.put(tamed, "tamed drake");
        names.put(spawn(level, EntityType.ARMOR_STAND, 5, -5), "armor stand");
        Projectile otherArrow = spawn(level, EntityType.ARROW, 3, 3);
        // The cloak burns projectiles others shot and leaves the caster's own, so the two arrows
        // differ only in owner.
        otherArrow.setOwner(friend);
        Projectile ownArrow = spawn(level, EntityType.ARROW, -3, 3);
        ownArrow.setOwner(caster);
        System.out.printf("Caster: mana %d, magic XP %.0f%n", data.mana, data.magicXp);

        System.out.println("\nLightning Bolt, aimed at the zombie: " + SpellApplier.cast(caster, "lightning_bolt"));
        for (LightningBolt bolt : level.getEntitiesOfClass(LightningBolt.class, EVERYWHERE, b -> true)) {
            System.out.printf("  bolt at %s, damage x%.2f, no fire %s%n",
                    bolt.position(), CustomLightning.getDamageMultiplier(bolt), bolt.isNoGrief());
        }

        System.out.println("\nLightning Hammer: " + SpellApplier.cast(caster, "lightning_hammer"));
        System.out.printf("  raining %s, thundering %s%n", server.raining, server.thundering);
        // The first smite lands on the 20th tick after the cast, not before.
        tick(server, 20);
        System.out.print("  the first smite struck:");
        names.forEach((entity, name) -> {
            if (entity instanceof LivingEntity living && living.getEffect(MobEffects.SLOWNESS) != null) {
                System.out.print(" " + name + ";");
            }
        });
        // The storm ends 200 ticks after the cast, so both weather flags are false here, and the
        // second cast is refused while the cooldown that began at the storm's end still runs.
        tick(server, 300);
        System.out.printf("%n  after the storm: raining %s, thundering %s; cast again: %s%n",
                server.raining, server.thundering, SpellApplier.cast(caster, "lightning_hammer"));

        System.out.println("\nSoul Fiery Cloak: " + SpellApplier.cast(caster, "soul_fiery_cloak"));
        System.out.println("  fire resistance: " + (caster.getEffect(MobEffects.FIRE_RESISTANCE) != null));
        tick(server, 2);
        // The friend is 20 blocks off yet still gets the cloak's particle packets, as the caster
        // does.
        System.out.printf("  particle packets: %d to the friend 20 blocks away, %d to the caster%n",
                friend.connection.sent.size(), caster.connection.sent.size());
        System.out.printf("  fire ticks: arrow the friend shot %d, arrow the caster shot %d%n",
                otherArrow.getRemainingFireTicks(), ownArrow.getRemainingFireTicks());
        System.out.printf("%nSounds played: %d; particle bursts in the level: %d%n", level.sounds.size(), level.particles.size());
        System.out.printf("Caster: mana %d, magic XP %.0f%n", data.mana, data.magicXp);
    }

    /** A server whose level has a floor of solid blocks at y 63, so feet stand at y 64. */
    public static MinecraftServer newServer() {
        MinecraftServer server = new MinecraftServer();
        // Blocks run from -40 to 40 on both axes, 81 by 81.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) server.overworld().solidBlocks.add(new BlockPos(x, 63, z));
        }
        return server;
    }

    public static ServerPlayer addPlayer(MinecraftServer server, double x, double z) {
        ServerPlayer player = new ServerPlayer(server.overworld());
        // y 64 puts the feet on top of the floor at y 63.
        player.setPos(x, 64, z);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T entity = type.create(level, EntitySpawnReason.TRIGGERED);
        entity.setPos(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    public static void tick(MinecraftServer server, int ticks) {
        // Each tickServer fires END_SERVER_TICK, so the mod's listeners run once per tick.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
