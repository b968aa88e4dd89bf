// Stand-in for the game's GPU texture.
package com.mojang.blaze3d.textures;

import com.mojang.blaze3d.platform.NativeImage;

import lombok.Data;

@Data
public class GpuTexture {
	private final int width;
	private final int height;
	private FilterMode filter;
	private NativeImage written;

	/**
	 * The mipmap flag is ignored here, unlike in the game.
	 */
	public void setTextureFilter(FilterMode filter, boolean mipmaps) {
		this.filter = filter;
	}
}
