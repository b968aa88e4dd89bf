/*
 * Maps field names of one class to their mapped names, as MappingManager fills it; getField
 * returns null for an unknown name.
 */
package org.belrezo.injection.mapping;

import java.util.HashMap;

import lombok.Value;

public class ObfClass extends HashMap<String, ObfClass.ObfField> {

    public ObfField getField(String name) {
        return get(name);
    }

    @Value
    public static class ObfField {
        String obfName;
    }
}
