// Stand-in for the game's player skin.
package net.minecraft.client.resources;

import unnamed.acq;

public record PlayerSkin(acq texture, String textureUrl, acq capeTexture, acq elytraTexture, Model model, boolean secure) {
	public enum Model { SLIM, WIDE }
}
