package com.example.spells;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LightningBolt;

/**
 * Per-bolt damage multipliers, applied where the bolt deals its damage (EntityMixin).
 */
public class CustomLightning {

    /** Weak keys, so a bolt that is gone is not kept alive. */
    private static final Map<LightningBolt, Double> DAMAGE_MULTIPLIERS = new WeakHashMap<>();

    public static void registerDamageMultiplier(LightningBolt bolt, double multiplier) {
        DAMAGE_MULTIPLIERS.put(bolt, multiplier);
    }

    /** 1.0 for a bolt with none registered. */
    public static double getDamageMultiplier(LightningBolt bolt) {
        return DAMAGE_MULTIPLIERS.getOrDefault(bolt, 1.0);
    }
}
