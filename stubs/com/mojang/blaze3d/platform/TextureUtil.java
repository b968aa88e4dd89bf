// Stand-in for the game's texture helper.
package com.mojang.blaze3d.platform;

public class TextureUtil {
	/**
	 * Empty here; the game allocates the texture's storage.
	 */
	public static void prepareImage(int id, int width, int height) {
	}
}
