package com.example.spells;

import com.example.PlayerData;

import net.minecraft.server.level.ServerPlayer;

/**
 * A spell that {@link SpellApplier} casts by {@link #id()}. A plain spell runs {@link #cast} once;
 * a toggle runs {@link #onToggleOn}, then {@link #onToggleTick} every {@link #toggleTickInterval()}
 * ticks until it returns false or the spell is cast again, then {@link #onToggleOff}.
 */
public interface Spell {

    String id();
    int manaCost();
    int cooldownTicks();
    double expReward();

    default void cast(ServerPlayer player, PlayerData data) {}

    default boolean isToggle() { return false; }
    /** When false, the cooldown starts as the toggle ends instead of at the cast. */
    default boolean cooldownStartsOnActivation() { return true; }
    default int toggleTickInterval() { return 1; }
    /** Mana paid each interval while the toggle is on. */
    default int toggleManaCostPerInterval() { return 0; }

    default void onToggleOn(ServerPlayer player, PlayerData data) {}
    /** Returns whether the toggle stays on. */
    default boolean onToggleTick(ServerPlayer player, PlayerData data) { return true; }
    default void onToggleOff(ServerPlayer player, PlayerData data) {}
}
