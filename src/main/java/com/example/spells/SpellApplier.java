package com.example.spells;

import com.example.LevelEventHandler;
import com.example.PlayerData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Casts spells by id, charging mana, awarding magic XP and keeping cooldowns, and ticks the
 * toggles that are on.
 */
public class SpellApplier {

    /** Factor applied by {@link #staffBoost} while a staff is held. */
    private static final double STAFF_BOOST = 1.25;

    private static final Map<String, Spell> SPELLS = new LinkedHashMap<>();

    static {
        for (Spell spell : List.of(new LightningBoltSpell(), new LightningHammerSpell(), new SoulFieryCloakSpell())) {
            SPELLS.put(spell.id(), spell);
        }
    }

    /** Key is "playerUUID|spellId", value is the game time the cooldown ends. */
    private static final Map<String, Long> COOLDOWN_ENDS = new HashMap<>();
    /** Per player, the toggles that are on and the ticks since each last ticked. */
    private static final Map<UUID, Map<String, Integer>> ACTIVE_TOGGLES = new HashMap<>();

    /**
     * Casts the spell, or turns it off when it is a toggle that is on. Refused, changing nothing,
     * for an unknown id, a spell on cooldown, or too little mana.
     */
    public static boolean cast(ServerPlayer player, String spellId) {
        Spell spell = SPELLS.get(spellId);
        if (spell == null) return false;
        PlayerData data = PlayerData.get(player);
        Map<String, Integer> toggles = ACTIVE_TOGGLES.computeIfAbsent(player.getUUID(), id -> new LinkedHashMap<>());
        if (toggles.remove(spellId) != null) {
            endToggle(player, data, spell);
            return true;
        }
        long now = player.level().getGameTime();
        if (now < COOLDOWN_ENDS.getOrDefault(cooldownKey(player, spellId), Long.MIN_VALUE)) return false;
        if (data.mana < spell.manaCost()) return false;

        data.mana -= spell.manaCost();
        awardMagicExp(player, data, spell.expReward());
        if (spell.cooldownStartsOnActivation()) startCooldown(player, spell);
        if (spell.isToggle()) {
            toggles.put(spellId, 0);
            spell.onToggleOn(player, data);
        } else {
            spell.cast(player, data);
        }
        return true;
    }

    /** Runs every server tick: each toggle that is on pays and ticks once per interval. */
    public static void tickToggles(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Map<String, Integer> toggles = ACTIVE_TOGGLES.get(player.getUUID());
            if (toggles == null) continue;
            PlayerData data = PlayerData.get(player);
            for (String spellId : List.copyOf(toggles.keySet())) {
                Spell spell = SPELLS.get(spellId);
                int ticks = toggles.get(spellId) + 1;
                if (ticks < spell.toggleTickInterval()) {
                    toggles.put(spellId, ticks);
                    continue;
                }
                toggles.put(spellId, 0);
                data.mana = Math.max(0, data.mana - spell.toggleManaCostPerInterval());
                if (!spell.onToggleTick(player, data)) {
                    toggles.remove(spellId);
                    endToggle(player, data, spell);
                }
            }
        }
    }

    private static void endToggle(ServerPlayer player, PlayerData data, Spell spell) {
        spell.onToggleOff(player, data);
        if (!spell.cooldownStartsOnActivation()) startCooldown(player, spell);
    }

    private static void startCooldown(ServerPlayer player, Spell spell) {
        COOLDOWN_ENDS.put(cooldownKey(player, spell.id()), player.level().getGameTime() + spell.cooldownTicks());
    }

    private static String cooldownKey(ServerPlayer player, String spellId) {
        return player.getUUID() + "|" + spellId;
    }

    public static int getMagicTier(PlayerData data) {
        return LevelEventHandler.getStatTierIndex(data.magicXp) + data.getGiftTierBonus(PlayerData.GiftStat.MAGIC);
    }

    /** The value times {@link #STAFF_BOOST} while the player holds a staff in the main hand. */
    public static double staffBoost(ServerPlayer player, double value) {
        ItemStack held = player.getMainHandItem();
        boolean staff = !held.isEmpty() && BuiltInRegistries.ITEM.getKey(held.getItem()).getPath().endsWith("staff");
        return staff ? value * STAFF_BOOST : value;
    }

    public static void awardMagicExp(ServerPlayer player, PlayerData data, double amount) {
        data.magicXp += amount;
    }
}
