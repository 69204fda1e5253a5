// Stand-in for the game's LivingEntity: health, effects, and damage through Fabric's
// ALLOW_DAMAGE and AFTER_DAMAGE events. No armour, AI or death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Unlike the game, hurtServer has no invulnerability window after a hit, so back-to-back hits each
 * take their full amount off health.
 */
public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health = 20;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    @Override public boolean isAlive() { return health > 0; }
    @Override public boolean isPickable() { return isAlive(); }

    public boolean addEffect(MobEffectInstance effect) { return effects.put(effect.effect(), effect) == null; }
    public boolean removeEffect(MobEffect effect) { return effects.remove(effect) != null; }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        health -= amount;
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        return true;
    }
}
