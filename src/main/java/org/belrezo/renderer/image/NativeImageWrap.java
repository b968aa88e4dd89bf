/*
 * Adapts the game's NativeImage to ImageWrap by passing each call through.
 */
package org.belrezo.renderer.image;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.TextureUtil;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class NativeImageWrap implements ImageWrap {

    private final NativeImage nativeImage;

    @Override
    public int getWidth() {
        return nativeImage.getWidth();
    }

    @Override
    public int getHeight() {
        return nativeImage.getHeight();
    }

    @Override
    public void allocateTexture(int id) {
        // This reserves storage for the id at the image's size, ahead of uploadTexture.
        TextureUtil.prepareImage(id, getWidth(), getHeight());
    }

    @Override
    public void uploadTexture(int id) {
        // The id is not passed on; the upload writes at mip level 0, offset 0,0, and false leaves
        // the image open.
        nativeImage.upload(0, 0, 0, false);
    }

    @Override
    public void close() {
        nativeImage.close();
    }
}
