/*
 * Result of one texture load; skin, skinType and cape may each be null.
 */
package org.belrezo.model;

import lombok.Value;

import unnamed.acq;

@Value
public class ProfileTexture {
    acq skin;
    String skinType;
    AnimatedCape cape;
    boolean hasElytra;
}
