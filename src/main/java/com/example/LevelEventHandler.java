package com.example;

/**
 * Turns accumulated stat XP into tiers.
 */
public class LevelEventHandler {

    /** XP needed for tiers 1, 2, 3, ...; below the first the tier is 0. */
    private static final double[] STAT_TIER_THRESHOLDS = {100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500, 5500};

    public static int getStatTierIndex(double xp) {
        int tier = 0;
        while (tier < STAT_TIER_THRESHOLDS.length && xp >= STAT_TIER_THRESHOLDS[tier]) tier++;
        return tier;
    }
}
