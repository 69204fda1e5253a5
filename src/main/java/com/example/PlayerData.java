package com.example;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * A player's magic state, kept in memory for the running server, one per player UUID.
 */
public class PlayerData {

    public enum GiftStat { MAGIC }

    /** A new player's mana; covers the dearest spell, Lightning Hammer at 400. */
    public static final int STARTING_MANA = 500;

    private static final Map<UUID, PlayerData> BY_PLAYER = new HashMap<>();

    public int mana = STARTING_MANA;
    public double magicXp = 0;
    private final Map<GiftStat, Integer> giftTierBonuses = new EnumMap<>(GiftStat.class);

    public static PlayerData get(ServerPlayer player) {
        return BY_PLAYER.computeIfAbsent(player.getUUID(), id -> new PlayerData());
    }

    /** Extra tiers a gift gives in one stat; 0 until set. */
    public int getGiftTierBonus(GiftStat stat) {
        return giftTierBonuses.getOrDefault(stat, 0);
    }

    public void setGiftTierBonus(GiftStat stat, int bonus) {
        giftTierBonuses.put(stat, bonus);
    }
}
