/*
 * Turns an ImageWrap into a GPU texture, choosing the upload path by the running game version.
 * From 1.21.5 on, the constructor creates a GpuTexture on the render device, stores it by
 * reflection into a superclass field (from 1.21.6 also a texture view), then writes the image into
 * it. On older versions it runs upload, directly on the render thread or recorded as a render
 * call. close releases the image once; a repeat call finds imageWrap null and does nothing.
 */
package org.belrezo.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

import java.io.IOException;
import java.lang.reflect.Field;

import lombok.Lombok;

import org.belrezo.injection.mapping.MappingManager;
import org.belrezo.injection.mapping.ObfClass;
import org.belrezo.renderer.image.ImageWrap;
import org.belrezo.renderer.image.NativeImageWrap;
import org.belrezo.util.TLModCfg;

import unnamed.akx;
import unnamed.fug;

public class LightTexture extends fug {

    private ImageWrap imageWrap;

    public LightTexture(ImageWrap imageWrap) {
        this.imageWrap = imageWrap;
        if (TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.5")) {
            final GpuTexture gpuTexture;
            // 1.21.6 and later use the longer createTexture overload and also set a filter and a
            // texture view; 1.21.5 uses the shorter overload with neither.
            if (TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.6")) {
                gpuTexture = RenderSystem.getDevice()
                        .createTexture(
                                null,
                                5,
                                TextureFormat.RGBA8,
                                imageWrap.getWidth(),
                                imageWrap.getHeight(),
                                1,
                                1
                        );
                setGpuTexture(gpuTexture);
                // Nearest filtering is set on the texture only in this branch.
                gpuTexture.setTextureFilter(FilterMode.NEAREST, false);
                setGpuTextureView(RenderSystem.getDevice().createTextureView(gpuTexture));
            } else {
                gpuTexture = RenderSystem.getDevice()
                        .createTexture(
                                null,
                                TextureFormat.RGBA8,
                                imageWrap.getWidth(),
                                imageWrap.getHeight(),
                                1
                        );
                setGpuTexture(gpuTexture);
            }
            // Both newer branches share this write, which runs at once with no render-thread
            // check; it requires imageWrap to be a NativeImageWrap, or the cast throws.
            RenderSystem.getDevice()
                    .createCommandEncoder()
                    .writeToTexture(
                            gpuTexture,
                            ((NativeImageWrap) imageWrap).getNativeImage()
                    );
        } else {
            // Before 1.21.5, upload must run on the render thread; off it, the call is queued, so
            // the constructor returns before anything is uploaded.
            if (!RenderSystem.isOnRenderThread()) {
                RenderSystem.recordRenderCall(this::upload);
            } else {
                this.upload();
            }
        }
    }

    private void setGpuTexture(Object gpuTexture) {
        try {
            final String gpuTextureName;
            // On Fabric the superclass field name is fixed; otherwise it comes from the
            // AbstractTexture mapping held by MappingManager.
            if (TLModCfg.getMinecraftVersion().isFabric()) {
                gpuTextureName = "field_56974";
            } else {
                final ObfClass abstractTexture = MappingManager.instance()
                        .getMappings()
                        .getClass("AbstractTexture");
                gpuTextureName = abstractTexture.getField("texture").getObfName();
            }
            final Field declaredField = getClass()
                    .getSuperclass()
                    .getDeclaredField(gpuTextureName);
            declaredField.set(this, gpuTexture);
        } catch (Throwable throwable) {
            // Any lookup or assignment failure is rethrown unwrapped and unchecked, so the
            // constructor's caller sees the original exception.
            throw Lombok.sneakyThrow(throwable);
        }
    }

    private void setGpuTextureView(Object gpuTextureView) {
        try {
            final String gpuTextureViewName;
            if (TLModCfg.getMinecraftVersion().isFabric()) {
                gpuTextureViewName = "field_60597";
            } else {
                final ObfClass abstractTexture = MappingManager.instance()
                        .getMappings()
                        .getClass("AbstractTexture");
                gpuTextureViewName = abstractTexture.getField("textureView").getObfName();
            }
            final Field declaredField = getClass()
                    .getSuperclass()
                    .getDeclaredField(gpuTextureViewName);
            declaredField.set(this, gpuTextureView);
        } catch (Throwable throwable) {
            throw Lombok.sneakyThrow(throwable);
        }
    }

    /**
     * Called from the constructor on the pre-1.21.5 path, where the image is allocated and then
     * uploaded against the same a() value.
     */
    public void upload() {
        imageWrap.allocateTexture(a());
        c();
        imageWrap.uploadTexture(a());
    }

    public void a(akx pResourceManager) throws IOException {
        // Nothing to load: the image is supplied through the constructor.
    }

    @Override
    public void close() {
        // Clearing imageWrap after the first close makes later calls do nothing.
        if (imageWrap != null) {
            // Newer versions release the image and leave the rest to super.close(); older ones
            // call b() instead, between closing the image and clearing the field.
            if (TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.5")) {
                imageWrap.close();
                imageWrap = null;
                super.close();
            } else {
                imageWrap.close();
                b();
                imageWrap = null;
            }
        }
    }
}
