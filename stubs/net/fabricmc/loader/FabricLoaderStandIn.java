// Stand-in for Fabric Loader's start of mods: reads the main entrypoint from fabric.mod.json
// on the class path and calls its onInitialize, once per run, as the loader does at game start.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;

public final class FabricLoaderStandIn {
    private static final Pattern MAIN_ENTRYPOINT = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");
    private static String started;

    /** Starts the mod and returns the entrypoint's class name. */
    public static synchronized String startMod() throws IOException, ReflectiveOperationException {
        if (started != null) return started;
        String json;
        try (InputStream in = FabricLoaderStandIn.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) throw new IOException("fabric.mod.json is not on the class path");
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher main = MAIN_ENTRYPOINT.matcher(json);
        if (!main.find()) throw new IOException("fabric.mod.json names no main entrypoint");
        ((ModInitializer) Class.forName(main.group(1)).getDeclaredConstructor().newInstance()).onInitialize();
        return started = main.group(1);
    }
}
