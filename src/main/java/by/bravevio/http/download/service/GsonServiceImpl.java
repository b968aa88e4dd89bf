/*
 * Turns JSON from mirror URLs into objects with Gson, either through a FileCacheService or
 * straight from the network. The cached methods get a file path from the cache under the given
 * name and parse it with read. The Class overloads only cast to Type and delegate.
 * getObjectWithoutSaving tries each URL in order with optional request headers and returns the
 * first body that parses, writing nothing to disk.
 */
package by.bravevio.http.download.service;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class GsonServiceImpl implements GsonService {

	private final Gson gson;
	private final FileCacheService fileCacheService;

	@Override
	public <T> T getObjectByUrls(List<String> urls, String fileName, Class<T> clazz, boolean updateCache) throws IOException, NoSuchAlgorithmException {
		return getObjectByUrls(urls, fileName, (Type) clazz, updateCache);
	}

	@Override
	public <T> T getObjectByUrls(List<String> urls, String fileName, Type type, boolean updateCache) throws IOException, NoSuchAlgorithmException {
		// No SHA-1 is given, so any cached file under fileName is used unless updateCache forces a
		// fresh download.
		return read(fileCacheService.getRawObject(urls, fileName, updateCache), type);
	}

	@Override
	public <T> T getLocalObject(List<String> urls, String fileName, Class<T> clazz) throws IOException, NoSuchAlgorithmException {
		return getLocalObject(urls, fileName, (Type) clazz);
	}

	@Override
	public <T> T getLocalObject(List<String> urls, String fileName, Type type) throws IOException, NoSuchAlgorithmException {
		// This downloads only when nothing is cached under fileName; an existing file is never
		// refreshed here.
		return read(fileCacheService.getLocalRawObject(urls, fileName), type);
	}

	@Override
	public <T> T getObjectWithoutSaving(List<String> urls, String fileName, Class<T> clazz) throws IOException {
		return getObjectWithoutSaving(urls, fileName, (Type) clazz, Map.of());
	}

	@Override
	public <T> T getObjectWithoutSaving(List<String> urls, String fileName, Type type) throws IOException {
		return getObjectWithoutSaving(urls, fileName, type, Map.of());
	}

	@Override
	public <T> T getObjectWithoutSaving(List<String> urls, String fileName, Class<T> clazz, Map<String, String> headers) throws IOException {
		return getObjectWithoutSaving(urls, fileName, (Type) clazz, headers);
	}

	@Override
	public <T> T getObjectWithoutSaving(List<String> urls, String fileName, Type type, Map<String, String> headers) throws IOException {
		// Here fileName only names the error; each URL is opened exactly as given.
		IOException failure = new IOException("No mirror gave " + fileName);
		for (String url : urls) {
			try {
				URLConnection connection = new URL(url).openConnection();
				// Headers must be set before getInputStream, which sends the request.
				headers.forEach(connection::setRequestProperty);
				try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
					// Only an IOException moves on to the next mirror; a Gson parse failure is
					// unchecked and propagates at once, and an empty body gives null.
					return gson.fromJson(reader, type);
				}
			} catch (IOException e) {
				// Each failure is kept as a suppressed exception, so the thrown one lists every
				// mirror tried; an empty URL list gives none.
				failure.addSuppressed(e);
			}
		}
		throw failure;
	}

	/**
	 * Files.newBufferedReader decodes UTF-8, matching the network path.
	 */
	private <T> T read(Path file, Type type) throws IOException {
		try (Reader reader = Files.newBufferedReader(file)) {
			return gson.fromJson(reader, type);
		}
	}
}
