/*
 * Parses a mappings file into a map from simple class name to that class's fields and their mapped
 * names. The getter is lazy, so the file configured at the first call is read then, once, and kept
 * for the life of the JVM. Method lines are skipped.
 */
package org.belrezo.injection.mapping;

import java.nio.file.Files;
import java.util.HashMap;

import lombok.Getter;
import lombok.SneakyThrows;

import org.belrezo.util.TLModCfg;

public final class MappingManager {

    private static final MappingManager INSTANCE = new MappingManager();

    @Getter(lazy = true)
    private final Mappings mappings = read();

    public static MappingManager instance() {
        return INSTANCE;
    }

    // Mojang's format: "named.Class -> obf:", then indented "type name -> obf", methods with parentheses.
    @SneakyThrows
    private static Mappings read() {
        Mappings mappings = new Mappings();
        ObfClass current = null;
        for (String line : Files.readAllLines(TLModCfg.getMappingsFile())) {
            // Lines without " -> ", such as blank ones, are skipped; "    int count -> a" splits
            // into "int count" and "a" and is keyed as count.
            String[] parts = line.trim().split(" -> ");
            if (parts.length < 2) {
                continue;
            }
            // An unindented line opens a class keyed by its name after the last dot, so two
            // classes with the same simple name keep only the later one.
            if (!Character.isWhitespace(line.charAt(0))) {
                current = new ObfClass();
                mappings.put(parts[0].substring(parts[0].lastIndexOf('.') + 1), current);
            } else if (!parts[0].contains("(")) {
                current.put(parts[0].substring(parts[0].lastIndexOf(' ') + 1), new ObfClass.ObfField(parts[1]));
            }
        }
        return mappings;
    }

    // Each class under its simple name.
    public static class Mappings extends HashMap<String, ObfClass> {

        public ObfClass getClass(String simpleName) {
            return get(simpleName);
        }
    }
}
