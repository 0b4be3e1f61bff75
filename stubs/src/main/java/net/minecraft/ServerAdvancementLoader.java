// Stand-in for Minecraft's ServerAdvancementLoader (host): reads data/<ns>/advancement/<path>.json.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonParser;

public class ServerAdvancementLoader {
    private final Map<class_2960, Optional<class_8779>> loaded = new HashMap<>();

    public class_8779 method_12896(class_2960 id) {
        // Loads each id lazily from the classpath on first lookup, keeping only criterion names
        // and caching misses; Minecraft loads all advancements at data pack reload.
        return loaded.computeIfAbsent(id, ServerAdvancementLoader::load).orElse(null);
    }

    private static Optional<class_8779> load(class_2960 id) {
        String path = "data/" + id.namespace() + "/advancement/" + id.path() + ".json";
        try (InputStream in = ServerAdvancementLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            var json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Optional.of(new class_8779(id, Set.copyOf(json.getAsJsonObject("criteria").keySet())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
