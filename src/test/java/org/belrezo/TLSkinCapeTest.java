/*
 * Runs the mod against local files: carol.json in a temp folder, and the files under stubs/skins.
 * Both folders are set as mirrors through system properties before each new TLSkinCape. loaded
 * asks for a skin, polls until the cape type is marked initialised, then asks again. The tests
 * expect a default skin before loading and the loaded skin, frames and model after it. They also
 * check what is shown once hand-made entries replace the loaded one, and what a player without a
 * skin gets.
 */
package org.belrezo;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture.Type;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.client.resources.PlayerSkin;

import org.belrezo.model.AnimatedCape;
import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TLSkinCapeTest {

	@TempDir
	Path dir;
	TLSkinCape mod;
	PlayerSkin defaultSkin;

	@BeforeEach
	void serve() throws Exception {
		// Carol gets only a cape; its URL is read exactly as given, with no mirror prefix.
		Files.writeString(dir.resolve("carol.json"), "{CAPE: {url: 'file:stubs/skins/alice-cape.png'}}");
		// dir.toUri() ends with a slash because the folder exists, so each mirror joined to a name
		// forms a valid URL.
		System.setProperty("tlskincape.mirrors", dir.toUri() + ",file:stubs/skins/");
		System.setProperty("tlskincape.cache", dir.resolve("cache").toString());
		// This is created after the properties are set, since its cache folder is fixed at
		// construction.
		mod = new TLSkinCape();
		defaultSkin = skin("alice");
	}

	PlayerSkin skin(String name) {
		return mod.getPlayerSkinManager().getPlayerSkin(new GameProfile(new UUID(0, 1), name), new PlayerName(name));
	}

	PlayerSkin loaded(String name) throws InterruptedException {
		skin(name);
		// It waits on CAPE because setInit marks skin and cape together after the load, whether it
		// worked or not; there is no time limit.
		while (!mod.getTextureManager().isInit(new PlayerName(name), Type.CAPE)) {
			Thread.sleep(20);
		}
		return skin(name);
	}

	@Test
	void showsADefaultSkinThenTheLoadedOneUntilItGoesStale() throws Exception {
		assertTrue(defaultSkin.texture().toString().startsWith("minecraft:textures/entity/player/"));
		PlayerSkin skin = loaded("alice");
		var cape = mod.getTextureManager().get(new PlayerName("alice")).getCape();
		assertEquals(3, cape.getFrames().size());
		assertEquals(cape.getFrames().get(cape.getCurrentFrameIndex()), skin.capeTexture());
		assertEquals(skin.capeTexture(), skin.elytraTexture());
		assertEquals(PlayerSkin.Model.SLIM, skin.model());
		cape = new AnimatedCape(Collections.nCopies(4, skin.texture()));
		mod.getTextureManager().put(new PlayerName("alice"), new ProfileTexture(skin.texture(), "slim", cape, false));
		assertEquals(defaultSkin, skin("alice"));
		assertEquals(skin.texture(), skin("alice").capeTexture());
		mod.getTextureManager().put(new PlayerName("alice"), new ProfileTexture(skin.capeTexture(), null, null, false));
		assertEquals(defaultSkin, skin("alice"));
		assertEquals(skin.capeTexture(), skin("alice").texture());
	}

	@Test
	void keepsTheDefaultWithoutASkin() throws Exception {
		assertEquals(defaultSkin, loaded("carol"));
		assertEquals(defaultSkin, loaded("nobody"));
	}
}
