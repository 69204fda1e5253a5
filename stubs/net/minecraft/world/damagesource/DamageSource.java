// Stand-in for the game's DamageSource: a damage kind by its message id ("lightningBolt" for
// lightning) and the entity responsible, if any.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public String getMsgId() { return msgId; }
    public Entity getEntity() { return entity; }
}
