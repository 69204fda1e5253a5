package com.example.spells;

/**
 * Added to LightningBolt by LightningBoltMixin: a bolt with the flag set places no fire.
 */
public interface NoGriefLightning {

    void lightningNoGrief$setNoGrief(boolean noGrief);
}
