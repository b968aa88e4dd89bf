/*
 * Holds the configured game version and loader name and answers checks on them.
 */
package org.belrezo.util;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MinecraftVersion {

    private final String version;
    private final String loader;

    /**
     * A version string that Runtime.Version cannot parse throws IllegalArgumentException.
     */
    public boolean isGreaterThanOrEquals(String other) {
        // Compared number by number, so 1.21.10 comes after 1.21.6.
        return Runtime.Version.parse(version).compareTo(Runtime.Version.parse(other)) >= 0;
    }

    public boolean isFabric() {
        // This is an exact, case-sensitive match, so "forge" gives false.
        return "fabric".equals(loader);
    }
}
