/*
 * Reads each setting from a system property prefixed "tlskincape." with a fallback, anew on each
 * call, so a property changed later shows in later calls.
 */
package org.belrezo.util;

import java.nio.file.Path;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public class TLModCfg {

    public MinecraftVersion getMinecraftVersion() {
        return new MinecraftVersion(get("version", "1.21.6"), get("loader", "fabric"));
    }

    public List<String> getSkinServerMirrors() {
        // An unset property gives a list holding one empty string, not an empty list; entries are
        // not trimmed.
        return List.of(get("mirrors", "").split(","));
    }

    public Path getCacheFolder() {
        return Path.of(get("cache", "tlskincape-cache"));
    }

    public Path getMappingsFile() {
        return Path.of(get("mappings", "mappings.txt"));
    }

    private String get(String name, String fallback) {
        return System.getProperty("tlskincape." + name, fallback);
    }
}
