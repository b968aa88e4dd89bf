package org.belrezo.renderer.texture;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;

import org.belrezo.renderer.image.NativeImageWrap;
import org.junit.jupiter.api.Test;

class LightTextureTest {

	NativeImage image = new NativeImage(4, 2);

	LightTexture texture(String version, String loader) {
		System.setProperty("tlskincape.version", version);
		System.setProperty("tlskincape.loader", loader);
		// MappingManager reads its file once per JVM, so whichever texture is built first decides
		// which mappings are used.
		System.setProperty("tlskincape.mappings", "stubs/mappings.txt");
		return new LightTexture(new NativeImageWrap(image));
	}

	@Test
	void before1215UploadsOnTheRenderThread() {
		LightTexture texture = texture("1.21.4", "fabric");
		// Before 1.21.5 nothing is expected to upload at construction; replayQueue then runs the
		// recorded calls.
		assertEquals(0, image.getUploads());
		RenderSystem.replayQueue();
		texture.close();
		texture.close();
		// Closing twice is expected to release only once.
		assertEquals(1, texture.getReleases());
	}

	@Test
	void on1215WritesAGpuTexture() {
		LightTexture texture = texture("1.21.5", "fabric");
		// LightTexture is a fug, so these getters read fug's protected fields.
		GpuTexture gpuTexture = texture.getField_56974();
		assertSame(image, gpuTexture.getWritten());
		assertNull(texture.getField_60597());
	}

	@Test
	void from1216SetsTheViewAndFilterThroughTheMappings() {
		// 1.21.10 compares above 1.21.6 number by number, and forge makes isFabric false.
		LightTexture texture = texture("1.21.10", "forge");
		GpuTexture gpuTexture = texture.getField_56974();
		assertSame(gpuTexture, texture.getField_60597());
		assertEquals(FilterMode.NEAREST, gpuTexture.getFilter());
	}
}
