// Stand-in for the auth library's player profile.
package com.mojang.authlib;

import java.util.UUID;

import lombok.Value;

@Value
public class GameProfile {
	UUID id;
	String name;
}
