package by.bravevio.util.model.download;

import lombok.Value;

@Value
public class Metadata {
    /**
     * Relative to the cache folder, and also the file's name there.
     */
    String path;
    // Hex; null when any content serves.
    String sha1;
}
