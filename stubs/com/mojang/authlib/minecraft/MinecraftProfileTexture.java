// Stand-in for the auth library's player texture.
package com.mojang.authlib.minecraft;

import java.util.Map;

import lombok.Getter;

public class MinecraftProfileTexture {
	@Getter
	private String url;
	private Map<String, String> metadata = Map.of();

	public String getMetadata(String key) {
		return metadata.get(key);
	}

	public enum Type { SKIN, CAPE, ELYTRA }
}
