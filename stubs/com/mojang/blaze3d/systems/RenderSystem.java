// Stand-in for the game's render system.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderSystem {
	private static final Queue<Runnable> RECORDED = new ConcurrentLinkedQueue<>();
	private static Thread renderThread;

	public static void initRenderThread() {
		renderThread = Thread.currentThread();
	}

	public static boolean isOnRenderThread() {
		return Thread.currentThread() == renderThread;
	}

	public static void recordRenderCall(Runnable call) {
		RECORDED.add(call);
	}

	public static void replayQueue() {
		for (Runnable call; (call = RECORDED.poll()) != null; ) {
			call.run();
		}
	}

	public static Device getDevice() {
		return new Device();
	}

	public static class Device {
		public GpuTexture createTexture(String label, TextureFormat format, int width, int height, int mipLevels) {
			return new GpuTexture(width, height);
		}

		public GpuTexture createTexture(String label, int usage, TextureFormat format, int width, int height, int layers, int mipLevels) {
			return new GpuTexture(width, height);
		}

		/**
		 * This returns the texture itself, while the game's device makes a separate view object.
		 */
		public GpuTexture createTextureView(GpuTexture texture) {
			return texture;
		}

		public Device createCommandEncoder() {
			return this;
		}

		/**
		 * This only records the image; no pixels are copied.
		 */
		public void writeToTexture(GpuTexture texture, NativeImage image) {
			texture.setWritten(image);
		}
	}
}
