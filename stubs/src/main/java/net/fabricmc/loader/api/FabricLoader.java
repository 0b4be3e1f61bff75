// Stand-in for Fabric Loader (host): launches the entrypoints of every fabric.mod.json on the classpath.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private EnvType environment;

    public static FabricLoader getInstance() { return INSTANCE; }
    public EnvType getEnvironmentType() { return environment; }

    public static void launch(EnvType environment) {
        INSTANCE.environment = environment;
        try {
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints"));
                }
            }
            for (JsonObject entrypoints : mods) {
                for (Object main : create(entrypoints, "main")) ((ModInitializer) main).onInitialize();
            }
            if (environment == EnvType.CLIENT) {
                for (JsonObject entrypoints : mods) {
                    for (Object client : create(entrypoints, "client")) ((ClientModInitializer) client).onInitializeClient();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Launch failed", e);
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Takes each entrypoint only as a plain class name with a no-argument constructor,
                // where Fabric Loader also accepts objects with an adapter and value, and
                // Class::member references.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }
}
