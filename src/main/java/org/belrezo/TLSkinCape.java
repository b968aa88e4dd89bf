/*
 * Loads player skins and capes in the background and registers them as game textures.
 * createTexture starts at most one load per player name. The load first fetches a JSON map of
 * texture types for the player from the configured mirrors without caching it. It then downloads
 * each image through the file cache, registers it under a fresh numbered location and stores the
 * result in the TextureManager. The player is marked initialised for skin and cape whether or not
 * loading worked, so callers polling isInit stop waiting either way.
 */
package org.belrezo;

import by.bravevio.http.download.service.FileCacheServiceImpl;
import by.bravevio.http.download.service.GsonServiceImpl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.minecraft.MinecraftProfileTexture.Type;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.SneakyThrows;

import net.minecraft.client.Minecraft;

import org.belrezo.model.AnimatedCape;
import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;
import org.belrezo.renderer.PlayerSkinManager;
import org.belrezo.renderer.TextureManager;
import org.belrezo.renderer.image.NativeImageWrap;
import org.belrezo.renderer.texture.LightTexture;
import org.belrezo.util.TLModCfg;
import org.belrezo.util.reflection.ResourceLocationUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.acq;

public class TLSkinCape {

    public static final Logger LOGGER = LoggerFactory.getLogger("TLSkinCape");

    @Getter
    private final TextureManager textureManager = new TextureManager();
    @Getter
    private final PlayerSkinManager playerSkinManager = new PlayerSkinManager(this, textureManager);
    /**
     * The cache folder is fixed from the system properties present when this object is built; the
     * mirror list is read anew on each load.
     */
    private final FileCacheServiceImpl fileCacheService = new FileCacheServiceImpl(TLModCfg.getCacheFolder());
    private final GsonServiceImpl gsonService = new GsonServiceImpl(new Gson(), fileCacheService);
    /**
     * Names whose load has started. Nothing here removes them, so a failed load is not started
     * again.
     */
    private final Set<PlayerName> started = ConcurrentHashMap.newKeySet();
    /**
     * A shared counter that gives each registered image a distinct path: tlskincape/1,
     * tlskincape/2 and so on.
     */
    private final AtomicInteger textureCount = new AtomicInteger();

    public boolean createTexture(GameProfile gameProfile, PlayerName playerName) {
        // add is atomic on this concurrent key set, so when two threads ask for the same name only
        // one starts a load.
        if (!started.add(playerName)) {
            return false;
        }
        // This runs on the default async pool; every exception is handled inside loadTextures.
        CompletableFuture.runAsync(() -> loadTextures(playerName));
        return true;
    }

    private void loadTextures(PlayerName playerName) {
        try {
            // Each mirror is joined to the name as a plain string, so it needs its trailing slash:
            // "file:stubs/skins/" plus "alice.json".
            String fileName = playerName.getName() + ".json";
            Map<Type, MinecraftProfileTexture> textures = gsonService.getObjectWithoutSaving(
                    TLModCfg.getSkinServerMirrors().stream().map(mirror -> mirror + fileName).toList(), fileName,
                    new TypeToken<Map<Type, MinecraftProfileTexture>>() { }.getType());
            MinecraftProfileTexture skin = textures.get(Type.SKIN);
            MinecraftProfileTexture cape = textures.get(Type.CAPE);
            // The entry is fully built before put, and any failed image download skips put
            // entirely. Only the presence of an ELYTRA key is kept, not its texture.
            textureManager.put(playerName, new ProfileTexture(
                    skin == null ? null : register(readImage(skin)),
                    skin == null ? null : skin.getMetadata("model"),
                    cape == null ? null : new AnimatedCape(registerFrames(readImage(cape))),
                    textures.containsKey(Type.ELYTRA)));
        } catch (Exception e) {
            LOGGER.warn("No textures for {}", playerName, e);
        }
        // This sits outside the try so that a failure still ends the waiting, and it runs after
        // put, so a stored texture is already visible once isInit turns true.
        textureManager.setInit(playerName, Type.SKIN, Type.CAPE);
    }

    @SneakyThrows
    private NativeImage readImage(MinecraftProfileTexture texture) {
        String url = texture.getUrl();
        try (InputStream in = Files.newInputStream(
                fileCacheService.getRawObject(List.of(url), url.substring(url.lastIndexOf('/') + 1), false))) {
            return NativeImage.read(in);
        }
    }

    // The frames stand top to bottom, each as wide as the image and half as high.
    private List<acq> registerFrames(NativeImage image) {
        List<acq> frames = new ArrayList<>();
        // For example, a 64 by 96 image gives 32-row frames at y 0, 32 and 64, which is three
        // frames; rows below the last whole frame are dropped.
        int height = image.getWidth() / 2;
        for (int y = 0; y + height <= image.getHeight(); y += height) {
            NativeImage frame = new NativeImage(image.getWidth(), height);
            image.copyRect(frame, 0, y, 0, 0, image.getWidth(), height);
            frames.add(register(frame));
        }
        // The source is closed once copied; only the frame images stay registered.
        image.close();
        return frames;
    }

    private acq register(NativeImage image) {
        acq id = ResourceLocationUtils.resourceLocation("tlskincape/" + textureCount.incrementAndGet());
        Minecraft.getInstance().getTextureManager().register(id, new LightTexture(new NativeImageWrap(image)));
        return id;
    }
}
