/*
 * Builds acq values in the "minecraft" namespace by calling its declared two-string constructor
 * through reflection.
 */
package org.belrezo.util.reflection;

import java.lang.reflect.Constructor;

import lombok.SneakyThrows;
import lombok.experimental.UtilityClass;

import unnamed.acq;

@UtilityClass
public class ResourceLocationUtils {

    // Through reflection: newer game versions hide the constructor.
    @SneakyThrows
    public acq resourceLocation(String path) {
        // The constructor is looked up on every call; if it is missing, NoSuchMethodException
        // escapes unchecked through SneakyThrows.
        Constructor<acq> constructor = acq.class.getDeclaredConstructor(String.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance("minecraft", path);
    }
}
