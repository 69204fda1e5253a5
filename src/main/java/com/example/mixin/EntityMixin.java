/*
 * Replaces the hurtServer call inside Entity.thunderHit, so a bolt deals its damage multiplied by
 * whatever CustomLightning holds for that bolt.
 */
package com.example.mixin;

import com.example.spells.CustomLightning;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Scales the damage a bolt deals in Entity.thunderHit by the bolt's {@link CustomLightning} multiplier.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    @Redirect(method = "thunderHit", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;"
            + "hurtServer(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean spells$scaleLightningDamage(Entity self, ServerLevel level, DamageSource source, float amount,
                                                ServerLevel thunderLevel, LightningBolt bolt) {
        // The bolt comes from thunderHit's own arguments, captured after those of the redirected
        // call. With a multiplier of 1.2, a 5-point hit becomes 6; an unregistered bolt gets 1.0
        // and keeps its damage.
        return self.hurtServer(level, source, amount * (float) CustomLightning.getDamageMultiplier(bolt));
    }
}
