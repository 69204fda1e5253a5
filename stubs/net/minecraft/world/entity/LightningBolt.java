// Stand-in for the game's LightningBolt as the mod's LightningBoltMixin leaves it: it
// implements NoGriefLightning with a plain flag. The stand-in applies no mixins, and its bolts
// do not tick, so they neither strike nor place fire.
package net.minecraft.world.entity;

import com.example.spells.NoGriefLightning;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity implements NoGriefLightning {
    private boolean noGrief;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override public void lightningNoGrief$setNoGrief(boolean noGrief) { this.noGrief = noGrief; }
    public boolean isNoGrief() { return noGrief; }
}
