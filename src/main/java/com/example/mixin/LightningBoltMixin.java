/*
 * Gives every bolt its own no-fire flag and cancels spawnFire at its start while that flag is set.
 */
package com.example.mixin;

import com.example.spells.NoGriefLightning;

import net.minecraft.world.entity.LightningBolt;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes every LightningBolt a {@link NoGriefLightning}: while the flag is set the bolt places no fire.
 */
@Mixin(LightningBolt.class)
public abstract class LightningBoltMixin implements NoGriefLightning {

    /**
     * Starts false, so a bolt nobody flags still places fire as usual.
     */
    @Unique
    private boolean lightningNoGrief$noGrief;

    @Override
    public void lightningNoGrief$setNoGrief(boolean noGrief) {
        this.lightningNoGrief$noGrief = noGrief;
    }

    /**
     * Cancelling at HEAD skips all of spawnFire, whatever extraIgnitions asks for.
     */
    @Inject(method = "spawnFire", at = @At("HEAD"), cancellable = true)
    private void lightningNoGrief$skipFire(int extraIgnitions, CallbackInfo ci) {
        if (lightningNoGrief$noGrief) ci.cancel();
    }
}
