// Stand-in for the game's Registry: maps each registered value to its id.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public <V extends T> V register(ResourceLocation key, V value) {
        keys.put(value, key);
        return value;
    }

    /** The id the value was registered under, or null. */
    public ResourceLocation getKey(T value) { return keys.get(value); }
}
