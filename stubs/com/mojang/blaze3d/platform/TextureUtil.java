// Stand-in for the game's texture helper.
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextureUtil {
	public static final Map<Integer, String> PREPARED = new ConcurrentHashMap<>();

	public static void prepareImage(int id, int width, int height) {
		PREPARED.put(id, width + "x" + height);
	}
}
