/*
 * The image operations a texture needs: size, allocation and upload under a texture id, and
 * release.
 */
package org.belrezo.renderer.image;

public interface ImageWrap {

    int getWidth();

    int getHeight();

    void allocateTexture(int id);

    void uploadTexture(int id);

    void close();
}
