/*
 * Player name compared by value, used as the key for load state and textures.
 */
package org.belrezo.model;

import lombok.Value;

@Value
public class PlayerName {
    String name;
}
