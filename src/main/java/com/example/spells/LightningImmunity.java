package com.example.spells;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Short windows in which a caster takes no lightning damage, so their own bolts spare them.
 */
public class LightningImmunity {

    /** Key is the player's UUID, value is the last game time of the window. */
    private static final Map<UUID, Long> IMMUNE_UNTIL = new HashMap<>();

    /** A shorter grant never cuts a longer window that is still open. */
    public static void grant(ServerPlayer player, int ticks) {
        IMMUNE_UNTIL.merge(player.getUUID(), player.level().getGameTime() + ticks, Math::max);
    }

    /** Must be called once during mod init. */
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
                !(isLightning(source) && isImmune(entity)));
    }

    private static boolean isLightning(DamageSource source) {
        return "lightningBolt".equals(source.getMsgId());
    }

    private static boolean isImmune(LivingEntity entity) {
        Long until = IMMUNE_UNTIL.get(entity.getUUID());
        return until != null && entity.level().getGameTime() <= until;
    }
}
