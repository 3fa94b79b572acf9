/*
 * Loads a sectioned key-value file into a flat map of dotted keys, then serves the defined entries
 * from it. The constructor loads at once, so the file's values are in place before any define.
 * Each define records a default, a comment and a parser under the key built from the pushed
 * sections, and returns a supplier that looks the value up on every call. A later load therefore
 * changes what existing suppliers return. Save rewrites the file from the defined entries alone,
 * in definition order, with any missing or rejected value written as its default.
 */
package com.dranonor.minecraft.forge.configs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * A config file in sections ("[a.b]" headers, "key = value" lines, "#" comments). Each define
 * gives the value the file holds, or the default when the file lacks it or holds a wrong one.
 */
public class ConfigFile implements IConfigValueBuilder {

    /**
     * Parse returns null, or throws, for text the entry rejects; get then falls back to the
     * default.
     */
    private record Entry(String comment, Object defaultValue, Function<String, Object> parse) {
    }

    private final Path path;
    /**
     * Stack of pushed sections, with the newest at the head.
     */
    private final Deque<String> sections = new ArrayDeque<>();
    /**
     * Keyed by the full dotted key; insertion order sets the order in which save writes the
     * entries.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    /**
     * Raw text of each file line, keyed as section plus key; a key given twice keeps its last
     * value.
     */
    private final Map<String, String> fileValues = new HashMap<>();

    public ConfigFile(Path path) {
        this.path = path;
        load();
    }

    public Path getPath() {
        return path;
    }

    /** Reads the file's values again; a missing file holds none. */
    public void load() {
        fileValues.clear();
        if (!Files.exists(path)) return;
        try {
            String section = "";
            for (String line : Files.readAllLines(path)) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // A header "[a.b]" sets the prefix "a.b." for the keys after it; keys before any
                // header get no prefix.
                if (line.startsWith("[") && line.endsWith("]")) section = line.substring(1, line.length() - 1).strip() + ".";
                else if (line.contains("=")) {
                    // Splits at the first '=', so "k = a=b" stores "a=b" under k; lines that are
                    // neither headers nor contain '=' are ignored.
                    int split = line.indexOf('=');
                    fileValues.put(section + line.substring(0, split).strip(), line.substring(split + 1).strip());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Writes every defined value with its comment, in its section. */
    public void save() {
        StringBuilder text = new StringBuilder();
        String section = null;
        for (var entry : entries.entrySet()) {
            String key = entry.getKey();
            int split = key.lastIndexOf('.');
            String entrySection = split < 0 ? "" : key.substring(0, split);
            // A header is written whenever the section changes between consecutive entries, with a
            // blank line before every header but the first.
            if (!entrySection.equals(section)) {
                section = entrySection;
                text.append(text.isEmpty() ? "" : "\n").append(section.isEmpty() ? "" : "[" + section + "]\n");
            }
            entry.getValue().comment().lines().forEach(line -> text.append("\t# ").append(line).append('\n'));
            // Writes the effective value, so a missing or rejected file value is saved as its
            // default; a key with no dot keeps its whole name, as split + 1 is then 0.
            text.append('\t').append(key.substring(split + 1)).append(" = ").append(format(get(key))).append('\n');
        }
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            Files.writeString(path, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static String format(Object value) {
        // Lists are written quoted, as ["a", "b"], which parseList reads back.
        if (value instanceof List<?> list) return list.stream().map(item -> "\"" + item + "\"").collect(Collectors.joining(", ", "[", "]"));
        return String.valueOf(value);
    }

    private Object get(String key) {
        Entry entry = entries.get(key);
        String text = fileValues.get(key);
        if (text == null) return entry.defaultValue();
        try {
            Object value = entry.parse().apply(text);
            return value != null ? value : entry.defaultValue();
        } catch (RuntimeException wrongValue) {
            return entry.defaultValue();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Supplier<T> define(String key, T defaultValue, String comment, Function<String, Object> parse) {
        // Joins the sections from the bottom of the stack: after push("a") and push("b"), key "c"
        // becomes "a.b.c".
        String fullKey = String.join(".", (Iterable<String>) sections::descendingIterator) + (sections.isEmpty() ? "" : ".") + key;
        entries.put(fullKey, new Entry(comment, defaultValue, parse));
        return () -> (T) get(fullKey);
    }

    @Override
    public void push(String section) {
        sections.push(section);
    }

    @Override
    public void pop() {
        sections.pop();
    }

    @Override
    public Supplier<Boolean> define(String key, boolean defaultValue, String comment) {
        // Only the exact words true and false are accepted; anything else gives the default.
        return define(key, defaultValue, comment, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> null;
        });
    }

    @Override
    public Supplier<Integer> defineInRange(String key, int defaultValue, int min, int max, String comment) {
        return define(key, defaultValue, comment + "\nRange: " + min + " ~ " + max, text -> {
            int value = Integer.parseInt(text);
            // Out-of-range numbers return null and unparsable text throws; both yield the default,
            // so with range 0 ~ 10 the text 12 reads as the default.
            return value < min || value > max ? null : value;
        });
    }

    @Override
    public Supplier<Double> defineInRange(String key, double defaultValue, double min, double max, String comment) {
        return define(key, defaultValue, comment + "\nRange: " + min + " ~ " + max, text -> {
            double value = Double.parseDouble(text);
            return value < min || value > max ? null : value;
        });
    }

    @Override
    public Supplier<List<String>> defineList(String key, List<String> defaultValue, String comment) {
        return define(key, defaultValue, comment, ConfigFile::parseList);
    }

    /** Reads a list as "[a, b]" or "[\"a\", \"b\"]"; null when the text is no list. */
    public static List<String> parseList(String text) {
        if (!text.startsWith("[") || !text.endsWith("]")) return null;
        String inner = text.substring(1, text.length() - 1).strip();
        if (inner.isEmpty()) return List.of();
        // Splits at every comma and strips one leading and one trailing quote from each item, so
        // ["a", b] gives a and b.
        return Arrays.stream(inner.split(",")).map(item -> item.strip().replaceAll("^\"|\"$", "")).toList();
    }
}
