/*
 * Chooses the PlayerSkin to draw for a player, built from the textures the TextureManager holds,
 * or else one of eighteen built-in default skins. getPlayerSkin first asks the TextureManager
 * whether both the skin and the cape of the player are initialised; if not, it asks TLSkinCape to
 * create them and returns a default. Once both are ready it builds a list of PlayerSkin frames,
 * one per cape frame, caches it per PlayerName and returns the frame at the cape's current frame
 * index. A cached entry whose skin image or cape frames no longer match the TextureManager's is
 * dropped, so a later call rebuilds it.
 */
package org.belrezo.renderer;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.PlayerSkin;

import org.belrezo.TLSkinCape;
import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;
import org.belrezo.util.reflection.ResourceLocationUtils;

import unnamed.acq;

public class PlayerSkinManager {

    private final TLSkinCape tlSkinCape;
    private final TextureManager textureManager;
    /**
     * Frames already built, keyed by player name; being a ConcurrentHashMap, gets, puts and
     * removes from several threads need no extra locking.
     */
    private final Map<PlayerName, PlayerDynamicSkin> playerSkins = new ConcurrentHashMap<>();
    /**
     * Nine slim skins followed by nine wide ones; getDefaultPlayerSkin picks one from the hash of
     * the profile id, so a given id always gets the same default.
     */
    private static final PlayerSkin[] DEFAULT_SKINS = new PlayerSkin[] {
            createDefaultPlayerSkin("textures/entity/player/slim/alex.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/ari.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/efe.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/kai.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/makena.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/noor.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/steve.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/sunny.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/slim/zuri.png", PlayerSkin.Model.SLIM),
            createDefaultPlayerSkin("textures/entity/player/wide/alex.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/ari.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/efe.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/kai.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/makena.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/noor.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/steve.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/sunny.png", PlayerSkin.Model.WIDE),
            createDefaultPlayerSkin("textures/entity/player/wide/zuri.png", PlayerSkin.Model.WIDE),
    };
    /**
     * Shared empty frame list for a profile texture with no skin image; getPlayerSkin sees it as
     * empty and falls back to a default.
     */
    private final List<PlayerSkin> emptySkins = Collections.unmodifiableList(new ArrayList<>());

    public PlayerSkin getPlayerSkin(GameProfile gameProfile, PlayerName playerName) {
        // Both textures must report init before anything is built; a ready skin alone is not
        // enough.
        boolean isSkinInit = textureManager.isInit(playerName, MinecraftProfileTexture.Type.SKIN);
        boolean isCapeInit = textureManager.isInit(playerName, MinecraftProfileTexture.Type.CAPE);

        PlayerDynamicSkin result = playerSkins.get(playerName);
        if (isSkinInit && isCapeInit) {
            ProfileTexture profileTexture;
            if (result == null) {
                profileTexture = textureManager.get(playerName);
                // Both are reported ready but nothing is stored yet, so a default is returned and
                // nothing is cached, and the next call tries again.
                if (profileTexture == null) {
                    return getDefaultPlayerSkin(gameProfile);
                }
                TLSkinCape.LOGGER.debug("LOADING GM:{} |||| PN:{}", gameProfile, playerName);
                result = extractPlayerSkins(profileTexture);
                playerSkins.put(playerName, result);
            } else {
                // Staleness is checked only when the cached entry holds a skin image; an entry
                // built without one stays cached and keeps yielding a default.
                profileTexture = textureManager.get(playerName);
                // The texture manager has a new skin image or cape, so the cached frames are stale;
                // dropping the entry makes a later call rebuild them.
                if (result.skin() != null && profileTexture != null && (!Objects.equals(result.skin(), profileTexture.getSkin())
                        || profileTexture.getCape() != null && !profileTexture.getCape().getFrames().equals(result.dynamicSkins().stream().map(PlayerSkin::capeTexture).toList()))) {
                    playerSkins.remove(playerName);
                    // A default is returned for this call rather than rebuilding at once; the next
                    // call takes the result == null branch.
                    return getDefaultPlayerSkin(gameProfile);
                }
            }
            // With a cape, entry i of dynamicSkins holds cape frame i, because extractPlayerSkins
            // added them in frame order.
            if (profileTexture != null && profileTexture.getCape() != null && !result.dynamicSkins().isEmpty()) {
                if (profileTexture.getCape().getFrames().size() == 1) {
                    return result.dynamicSkins().get(0);
                } else {
                    // getFrame is called only for its effect on the cape, and its return value is
                    // discarded before the current index is read; for example, index 2 of a
                    // four-frame cape returns the third prebuilt entry.
                    profileTexture.getCape().getFrame();
                    return result.dynamicSkins().get(profileTexture.getCape().getCurrentFrameIndex());
                }
            } else if (!result.dynamicSkins().isEmpty()) {
                // Without a cape there is a single entry, built with no cape or elytra texture.
                return result.dynamicSkins().get(0);
            }
            // Reached when there is no skin image, with or without a cape, so the empty frame list
            // cannot serve.
            return getDefaultPlayerSkin(gameProfile);
        } else {
            // The boolean result only gates the debug log; the default is returned either way, and
            // once both textures report init a later call builds the real frames.
            if (tlSkinCape.createTexture(gameProfile, playerName)) {
                TLSkinCape.LOGGER.debug("TEXTURES creation started for PN:{} ||||| GP:{}", playerName, gameProfile);
            }
        }
        return getDefaultPlayerSkin(gameProfile);
    }

    private PlayerDynamicSkin extractPlayerSkins(ProfileTexture profileTexture) {
        // With no skin image the result has a null skin and an empty list, which getPlayerSkin
        // treats as nothing to draw.
        if (profileTexture.getSkin() == null) {
            return new PlayerDynamicSkin(null, emptySkins);
        }
        // Any skin type other than exactly "slim", null included, maps to the wide model.
        PlayerSkin.Model model = "slim".equals(profileTexture.getSkinType()) ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE;
        ArrayList<PlayerSkin> skins = new ArrayList<>();
        // Frames built here are marked not secure, whereas the built-in defaults pass true.
        boolean secure = false;
        if (profileTexture.getCape() != null) {
            for (acq frame : profileTexture.getCape().getFrames()) {
                // The second argument is the texture URL slot, left null; the elytra slot reuses
                // the cape frame only when the profile texture says it has an elytra.
                skins.add(new PlayerSkin(
                        profileTexture.getSkin(),
                        null,
                        frame,
                        profileTexture.isHasElytra() ? frame : null,
                        model,
                        secure
                ));
            }
        } else {
            skins.add(new PlayerSkin(
                    profileTexture.getSkin(),
                    null,
                    null,
                    null,
                    model,
                    secure
            ));
        }

        // The skin image is kept beside the frames so getPlayerSkin can compare it with the
        // manager's current skin.
        return new PlayerDynamicSkin(profileTexture.getSkin(), skins);
    }

    private PlayerSkin getDefaultPlayerSkin(GameProfile gameProfile) {
        // floorMod keeps the index in 0..17 even for negative hash codes: a hash of -5 gives 13,
        // not -5. The profile id must be non-null.
        return DEFAULT_SKINS[Math.floorMod(gameProfile.getId().hashCode(), DEFAULT_SKINS.length)];
    }

    private static PlayerSkin createDefaultPlayerSkin(String assetPath, PlayerSkin.Model model) {
        // Built-in skins carry only a skin texture, with no cape, elytra or URL, and are marked
        // secure.
        return new PlayerSkin(ResourceLocationUtils.resourceLocation(assetPath), null, null, null, model, true);
    }

    public PlayerSkinManager(TLSkinCape tlSkinCape, TextureManager textureManager) {
        this.tlSkinCape = tlSkinCape;
        this.textureManager = textureManager;
    }

    /**
     * skin holds the skin image the frames were built from, used to spot when they go stale.
     */
    private record PlayerDynamicSkin(
            acq skin,
            List<PlayerSkin> dynamicSkins
    ) {
    }

}
