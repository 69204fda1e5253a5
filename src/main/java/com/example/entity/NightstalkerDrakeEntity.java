package com.example.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * The Nightstalker Drake, a tamable mob. Lightning Hammer spares it only while tamed.
 */
public class NightstalkerDrakeEntity extends TamableAnimal {

    public NightstalkerDrakeEntity(EntityType<? extends NightstalkerDrakeEntity> type, Level level) {
        super(type, level);
    }
}
