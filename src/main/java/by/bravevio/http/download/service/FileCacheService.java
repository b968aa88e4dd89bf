/*
 * Declares lookups that turn a list of URLs plus either a file name or a Metadata into a local
 * Path. The getRawObject forms take a needUpdate flag and the getLocalRawObject forms take none.
 */
package by.bravevio.http.download.service;

import by.bravevio.util.model.download.Metadata;

import java.io.IOException;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public interface FileCacheService {

    Path getRawObject(List<String> urls, String fileName, boolean needUpdate)
            throws IOException, NoSuchAlgorithmException;

    Path getRawObject(List<String> urls, Metadata metadata, boolean needUpdate)
            throws IOException, NoSuchAlgorithmException;

    Path getLocalRawObject(List<String> urls, Metadata metadata)
            throws IOException, NoSuchAlgorithmException;

    Path getLocalRawObject(List<String> urls, String fileName)
            throws IOException, NoSuchAlgorithmException;

}
