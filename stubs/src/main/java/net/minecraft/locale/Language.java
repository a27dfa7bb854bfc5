// Stand-in for Minecraft 1.20.1: the loaded translations (en_us, filled by the stand-in client).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Starts empty, unlike Minecraft's bundled en_us default, so get returns keys unchanged.
     */
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> texts;

    public Language(Map<String, String> texts) {
        this.texts = new HashMap<>(texts);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String get(String key) {
        return texts.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }
}
