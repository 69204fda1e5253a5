/*
 * Hooks the spells into the server at init. It registers the Hammer's and the immunity's listeners
 * once, then at the end of each server tick pulses active cloaks and advances every toggle that is
 * on.
 */
package com.example;

import com.example.spells.LightningHammerSpell;
import com.example.spells.LightningImmunity;
import com.example.spells.SoulFieryCloakScheduler;
import com.example.spells.SpellApplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * The mod's main entrypoint (fabric.mod.json): joins the spells to the server's events.
 */
public class SpellsMod implements ModInitializer {

    @Override
    public void onInitialize() {
        LightningHammerSpell.register();
        LightningImmunity.register();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            SoulFieryCloakScheduler.onServerTick(server);
            SpellApplier.tickToggles(server);
        });
    }
}
