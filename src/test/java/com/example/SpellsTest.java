package com.example;

import static com.example.SpellsExample.DRAKE;
import static com.example.SpellsExample.addPlayer;
import static com.example.SpellsExample.spawn;
import static com.example.SpellsExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.entity.NightstalkerDrakeEntity;
import com.example.spells.CustomLightning;
import com.example.spells.LightningHammerSpell;
import com.example.spells.LightningImmunity;
import com.example.spells.SpellApplier;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.FabricLoaderStandIn;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpellsTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own server with a caster
     * at the origin.
     */
    private final MinecraftServer server = SpellsExample.newServer();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer caster = addPlayer(server, 0, 0);
    private final PlayerData data = PlayerData.get(caster);

    @BeforeAll
    static void startMod() throws Exception {
        // Later calls return the cached name without initialising again, so the listeners are
        // registered once for the run.
        assertEquals("com.example.SpellsMod", FabricLoaderStandIn.startMod());
    }

    private boolean struck(LivingEntity entity) {
        // A slowness effect is taken as the sign that a smite hit this entity.
        return entity.getEffect(MobEffects.SLOWNESS) != null;
    }

    private DamageSource lightning() {
        // Uses the message id that LightningImmunity treats as lightning, with no attacker.
        return new DamageSource("lightningBolt", null);
    }

    @Test
    void lightningBoltAtTierTwoStrikesTheAimPointAndASpiralOnTheGround() {
        // 100 XP is tier 1, and the gift bonus adds one, so getMagicTier gives 2.
        data.magicXp = 100;
        data.setGiftTierBonus(PlayerData.GiftStat.MAGIC, 1);
        spawn(level, EntityType.ZOMBIE, 10, 0);
        // Yaw -90 faces +x, so the caster aims at the zombie at (10, 0).
        caster.setRot(-90, 0);

        assertTrue(SpellApplier.cast(caster, "lightning_bolt"));

        List<LightningBolt> bolts = level.getEntitiesOfClass(LightningBolt.class, new AABB(-50, 0, -50, 50, 100, 50), b -> true);
        // Two bolts strike the aim point and two more strike the floor at y 64 beyond it.
        assertEquals(List.of("(10.00, 64.98, 0.00)", "(10.00, 64.98, 0.00)", "(13.00, 64.00, 0.00)", "(13.00, 64.00, 3.00)"),
                bolts.stream().map(b -> b.position().toString()).toList());
        // At tier 2, every bolt carries a 1.2 damage multiplier.
        bolts.forEach(b -> assertEquals(1.2, CustomLightning.getDamageMultiplier(b), 1e-9));
        assertTrue(bolts.get(0).isNoGrief());
        // False means the damage was refused: casting left the caster immune to lightning.
        assertFalse(caster.hurtServer(level, lightning(), 5));
    }

    @Test
    void lightningHammerSmitesEnemiesWildDrakesAndHitMobsThenCoolsDownFromItsEnd() {
        LivingEntity zombie = spawn(level, EntityType.ZOMBIE, 10, 0);
        NightstalkerDrakeEntity wild = spawn(level, DRAKE, 0, 10);
        NightstalkerDrakeEntity tamed = spawn(level, DRAKE, 0, -10);
        tamed.setTame(true);
        LivingEntity hitPig = spawn(level, EntityType.PIG, -10, 0);
        LivingEntity pig = spawn(level, EntityType.PIG, 5, 5);
        LivingEntity farZombie = spawn(level, EntityType.ZOMBIE, 35, 0);
        hitPig.hurtServer(level, new DamageSource("player", caster), 1);

        assertTrue(SpellApplier.cast(caster, "lightning_hammer"));
        assertTrue(server.thundering);
        // 19 ticks is one short of the smite, so nothing is struck yet.
        tick(server, 19);
        assertFalse(struck(zombie));
        tick(server, 1);
        assertTrue(struck(zombie) && struck(wild) && struck(hitPig));
        // The zombie 35 blocks away is out of reach, and the unhit pig, the tamed drake and the
        // caster are spared.
        assertFalse(struck(tamed) || struck(pig) || struck(farZombie) || struck(caster));

        // After 199 ticks the storm still runs, and the 200th tick ends both thunder and rain.
        tick(server, 179);
        assertTrue(server.thundering);
        tick(server, 1);
        assertFalse(server.thundering || server.raining);
        // With plenty of mana, the refusal below can only come from the cooldown, which still runs
        // 1100 ticks after the storm ended and is over 1200 ticks after.
        data.mana = 1000;
        tick(server, 1100);
        assertFalse(SpellApplier.cast(caster, "lightning_hammer"));
        tick(server, 100);
        assertTrue(SpellApplier.cast(caster, "lightning_hammer"));
    }

    @Test
    void staleHitRecordsArePrunedWhileNoStormIsActive() throws Exception {
        LivingEntity pig = spawn(level, EntityType.PIG, 5, 5);
        pig.hurtServer(level, new DamageSource("player", caster), 1);
        tick(server, 2000);
        pig.hurtServer(level, new DamageSource("player", addPlayer(server, 0, 5)), 1);
        // Reads the private record map by reflection. After 2000 stormless ticks the caster's old
        // hit has been pruned, so only the new player's hit remains.
        Field records = LightningHammerSpell.class.getDeclaredField("RECENT_PLAYER_DAMAGE");
        records.setAccessible(true);
        assertEquals(1, ((Map<?, ?>) records.get(null)).size());
    }

    @Test
    void sneakingHammerSmitesAllButArmorStandsTamedDrakesAndTheCaster() {
        LivingEntity pig = spawn(level, EntityType.PIG, 5, 5);
        LivingEntity stand = spawn(level, EntityType.ARMOR_STAND, -5, 5);
        NightstalkerDrakeEntity tamed = spawn(level, DRAKE, 0, -10);
        tamed.setTame(true);
        ServerPlayer other = addPlayer(server, 5, -5);
        // Sneaking widens the targets to everything living except armor stands, tamed drakes and
        // the caster, so the unhit pig and another player are struck too.
        caster.setShiftKeyDown(true);

        SpellApplier.cast(caster, "lightning_hammer");
        tick(server, 20);

        assertTrue(struck(pig) && struck(other));
        assertFalse(struck(stand) || struck(tamed) || struck(caster));
    }

    @Test
    void soulFieryCloakShowsItsAuraBurnsOthersProjectilesAndEndsWithoutMana() {
        // At 60 blocks the near player gets the aura's packets, while at 70 the far one gets none.
        ServerPlayer near = addPlayer(server, 60, 0);
        ServerPlayer far = addPlayer(server, 70, 0);
        Projectile othersArrow = spawn(level, EntityType.ARROW, 3, 3);
        othersArrow.setOwner(near);
        Projectile ownArrow = spawn(level, EntityType.ARROW, -3, 3);
        ownArrow.setOwner(caster);

        assertTrue(SpellApplier.cast(caster, "soul_fiery_cloak"));
        assertNotNull(caster.getEffect(MobEffects.FIRE_RESISTANCE));
        tick(server, 2);
        assertEquals(4, near.connection.sent.size());
        assertEquals(0, far.connection.sent.size());
        // The near player's arrow burns for 100 ticks, while the caster's own stays unlit.
        assertEquals(100, othersArrow.getRemainingFireTicks());
        assertEquals(0, ownArrow.getRemainingFireTicks());

        tick(server, 98);
        // The cloak drains 28 mana over its first 100 ticks.
        assertEquals(PlayerData.STARTING_MANA - 28, data.mana);
        // With only 30 mana left, the toggle ends by itself within the next 100 ticks and takes
        // fire resistance with it.
        data.mana = 30;
        tick(server, 100);
        assertNull(caster.getEffect(MobEffects.FIRE_RESISTANCE));
        int sent = near.connection.sent.size();
        tick(server, 2);
        // Once ended, the cloak sends no more packets.
        assertEquals(sent, near.connection.sent.size());
    }

    @Test
    void theStartedModPulsesAnActiveCloakOnServerTicks() {
        SpellApplier.cast(caster, "soul_fiery_cloak");
        tick(server, 2);
        // The two packets to the caster over two ticks come only from the tick listener the
        // started mod registered.
        assertEquals(2, caster.connection.sent.size());
    }

    @Test
    void refusedCastsChangeNothingAndTogglesTurnOffWhenCastAgain() {
        data.mana = 24;
        // 24 is one short of Lightning Bolt's cost of 25, and refused casts and unknown ids leave
        // mana and XP untouched.
        assertFalse(SpellApplier.cast(caster, "lightning_bolt"));
        assertFalse(SpellApplier.cast(caster, "no_such_spell"));
        assertEquals(24, data.mana);
        assertEquals(0, data.magicXp);

        data.mana = 25;
        // Exactly 25 mana is enough, leaving 0, and the cast awards 8 XP.
        assertTrue(SpellApplier.cast(caster, "lightning_bolt"));
        assertEquals(0, data.mana);
        assertEquals(8, data.magicXp);

        assertTrue(SpellApplier.cast(caster, "soul_fiery_cloak"));
        // Casting a toggle that is on turns it off and still returns true.
        assertTrue(SpellApplier.cast(caster, "soul_fiery_cloak"));
        assertNull(caster.getEffect(MobEffects.FIRE_RESISTANCE));
        // Both cloak casts fell in one tick, so the 300-tick cooldown ends 300 ticks later,
        // whether it counts from the cast or from the end.
        tick(server, 299);
        assertFalse(SpellApplier.cast(caster, "soul_fiery_cloak"));
        tick(server, 1);
        assertTrue(SpellApplier.cast(caster, "soul_fiery_cloak"));
    }

    @Test
    void staffBoostAppliesOnlyToAStaffInTheMainHand() {
        assertEquals(10, SpellApplier.staffBoost(caster, 10));
        Item staff = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("spells", "storm_staff"), new Item());
        caster.setMainHandItem(new ItemStack(staff));
        // The registered path storm_staff ends in staff, so 10 times 1.25 gives 12.5.
        assertEquals(12.5, SpellApplier.staffBoost(caster, 10));
    }

    @Test
    void lightningImmunityBlocksOnlyLightningAndOnlyInsideItsWindow() {
        // The window's last tick is now plus 20, so it still blocks after 20 ticks and lapses on
        // the 21st.
        LightningImmunity.grant(caster, 20);
        tick(server, 20);
        assertFalse(caster.hurtServer(level, lightning(), 5));
        // The window never blocks damage that is not lightning.
        assertTrue(caster.hurtServer(level, new DamageSource("mob", null), 5));
        tick(server, 1);
        assertTrue(caster.hurtServer(level, lightning(), 5));
        // The blocked hit took no health, so only the two accepted 5-point hits lowered it.
        assertEquals(10, caster.getHealth());
    }
}
