/*
 * Holds each player's loaded textures and, separately, the texture types that finished loading, in
 * concurrent maps shared by the background loader and readers. A type counts as initialised once
 * setInit adds it, whether or not a texture was stored.
 */
package org.belrezo.renderer;

import com.mojang.authlib.minecraft.MinecraftProfileTexture.Type;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;

public class TextureManager {

    private final Map<PlayerName, ProfileTexture> textures = new ConcurrentHashMap<>();
    private final Map<PlayerName, Set<Type>> loaded = new ConcurrentHashMap<>();

    public boolean isInit(PlayerName playerName, Type type) {
        return loaded.getOrDefault(playerName, Set.of()).contains(type);
    }

    public ProfileTexture get(PlayerName playerName) {
        return textures.get(playerName);
    }

    public void put(PlayerName playerName, ProfileTexture profileTexture) {
        textures.put(playerName, profileTexture);
    }

    public void setInit(PlayerName playerName, Type... types) {
        // computeIfAbsent creates each player's set once, so concurrent calls add to the same set.
        loaded.computeIfAbsent(playerName, name -> ConcurrentHashMap.newKeySet()).addAll(List.of(types));
    }
}
