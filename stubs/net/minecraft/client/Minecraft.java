// Stand-in for the game: it loads the mod and draws the players named in args.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import net.minecraft.client.resources.PlayerSkin;

import org.belrezo.TLSkinCape;
import org.belrezo.model.PlayerName;

import unnamed.acq;
import unnamed.fug;

public class Minecraft {
	@Getter
	private static final Minecraft instance = new Minecraft();
	@Getter
	private final TextureManager textureManager = new TextureManager();

	public static void main(String[] args) throws InterruptedException {
		RenderSystem.initRenderThread();
		TLSkinCape mod = new TLSkinCape();
		Map<String, String> shown = new HashMap<>();
		for (int frame = 0; frame < 40; frame++, Thread.sleep(50)) {
			RenderSystem.replayQueue();
			for (String name : args) {
				PlayerSkin skin = mod.getPlayerSkinManager().getPlayerSkin(
						new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), new PlayerName(name));
				String line = name + ": skin " + describe(skin.texture()) + ", " + skin.model() + ", cape "
						+ describe(skin.capeTexture()) + ", elytra " + describe(skin.elytraTexture());
				if (!line.equals(shown.put(name, line))) {
					System.out.println("frame " + frame + " " + line);
				}
			}
		}
	}

	private static String describe(acq id) {
		return id + (id != null && instance.textureManager.textures.containsKey(id) ? " (held)" : "");
	}

	public static class TextureManager {
		private final Map<acq, fug> textures = new ConcurrentHashMap<>();

		/**
		 * This only stores the texture, while the game's manager also closes any texture it
		 * replaces under the same id.
		 */
		public void register(acq id, fug texture) {
			textures.put(id, texture);
		}
	}
}
