// Stand-in for the game's image: one in memory.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class NativeImage {
	private final BufferedImage image;
	@Getter
	private int uploads;

	public NativeImage(int width, int height) {
		this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
	}

	public static NativeImage read(InputStream in) throws IOException {
		return new NativeImage(ImageIO.read(in));
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void copyRect(NativeImage target, int x, int y, int targetX, int targetY, int width, int height) {
		target.image.setRGB(targetX, targetY, width, height, image.getRGB(x, y, width, height, null, 0, width), 0, width);
	}

	public void upload(int level, int x, int y, boolean close) {
		uploads++;
	}

	/**
	 * This does nothing here, while the game's NativeImage frees its native pixel memory on close.
	 */
	public void close() {
	}
}
