// Stand-in for the game's texture format.
package com.mojang.blaze3d.textures;

public enum TextureFormat { RGBA8 }
