/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** en_us names, read per namespace from assets/<namespace>/lang/en_us.json on the classpath. */
public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> byNamespace = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** Keys read "kind.namespace.name"; a namespace without a lang file is an error. */
    public String getOrDefault(String key) {
        String[] parts = key.split("\\.");
        if (parts.length < 3) return key;
        return byNamespace.computeIfAbsent(parts[1], Language::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing resource " + path);
            Map<String, String> names = new HashMap<>();
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> names.put(e.getKey(), e.getValue().getAsString()));
            return names;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
