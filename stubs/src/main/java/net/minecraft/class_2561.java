// Stand-in for Minecraft's Text (class_2561): a literal string or a translation key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    // The client's language: translation key to text
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String content;
    private final boolean translatable;

    class_2561(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    public static class_5250 method_43470(String text) {
        return new class_5250(text, false);
    }

    public static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(content, content) : content;
    }
}
