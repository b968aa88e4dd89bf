// Stand-in for the game's texture filter.
package com.mojang.blaze3d.textures;

public enum FilterMode { NEAREST, LINEAR }
