/*
 * Serves files from a cache folder, downloading them from a list of mirror URLs only when a
 * refresh is asked for, the file is absent, or its SHA-1 does not match. Every getter resolves the
 * metadata path against cacheFolder. When a download is needed, download tries the mirrors in
 * order and moves a response into place only after its hash checks out. A null SHA-1, which the
 * file-name overloads pass, accepts any content.
 */
package by.bravevio.http.download.service;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import by.bravevio.util.model.download.Metadata;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class FileCacheServiceImpl implements FileCacheService {

    private final Path cacheFolder;

    @Override
    public Path getRawObject(List<String> urls, String fileName, boolean needUpdate) throws IOException, NoSuchAlgorithmException {
        return getRawObject(urls, new Metadata(fileName, null), needUpdate);
    }

    @Override
    public Path getRawObject(List<String> urls, Metadata metadata, boolean needUpdate) throws IOException, NoSuchAlgorithmException {
        Path file = cacheFolder.resolve(metadata.getPath());
        // The order matters: hasSha1 reads the file, so it runs only after exists is true.
        if (needUpdate || !Files.exists(file) || !hasSha1(file, metadata.getSha1())) {
            download(urls, file, metadata.getSha1());
        }
        return file;
    }

    @Override
    public Path getLocalRawObject(List<String> urls, Metadata metadata) throws IOException, NoSuchAlgorithmException {
        Path file = cacheFolder.resolve(metadata.getPath());
        // An existing file is returned without the SHA-1 check that getRawObject makes.
        return Files.exists(file) ? file : getRawObject(urls, metadata, true);
    }

    @Override
    public Path getLocalRawObject(List<String> urls, String fileName) throws IOException, NoSuchAlgorithmException {
        return getRawObject(urls, fileName, false);
    }

    private void download(List<String> urls, Path file, String sha1) throws IOException, NoSuchAlgorithmException {
        Files.createDirectories(file.getParent());
        IOException failure = new IOException("No mirror gave " + file.getFileName());
        for (String url : urls) {
            // The temporary file sits in the target's own folder, so a failed or rejected download
            // never touches the cached copy.
            Path part = Files.createTempFile(file.getParent(), null, null);
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, part, REPLACE_EXISTING);
                if (!hasSha1(part, sha1)) {
                    throw new IOException(url + " is not of SHA-1 " + sha1);
                }
                Files.move(part, file, REPLACE_EXISTING);
                return;
            } catch (IOException e) {
                // A hash mismatch also lands here, so the final exception carries one suppressed
                // error per mirror tried.
                failure.addSuppressed(e);
            } finally {
                Files.deleteIfExists(part);
            }
        }
        throw failure;
    }

    private static boolean hasSha1(Path file, String sha1) throws IOException, NoSuchAlgorithmException {
        // HexFormat gives lowercase hex, so an expected value in uppercase never matches; the
        // whole file is read into memory.
        return sha1 == null || sha1.equals(
                HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file))));
    }
}
