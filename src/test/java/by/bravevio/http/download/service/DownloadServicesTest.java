/*
 * Tests the file cache and the Gson service against local files opened through file: URLs. serve
 * writes a file under the temp folder and returns its URL. It also makes a fresh cache rooted at
 * dir/cache on every call.
 */
package by.bravevio.http.download.service;

import static org.junit.jupiter.api.Assertions.*;

import by.bravevio.util.model.download.Metadata;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadServicesTest {

	@TempDir
	Path dir;
	FileCacheService cache;

	String serve(String name, String content) throws IOException {
		cache = new FileCacheServiceImpl(dir.resolve("cache"));
		return Files.writeString(dir.resolve(name), content).toUri().toString();
	}

	@Test
	void cachesFromTheFirstMirrorThatAnswersWithTheExpectedSha1() throws Exception {
		// The first URL does not exist and the second's content fails the hash, so only the third,
		// with "one", is accepted.
		List<String> urls = List.of(dir.toUri() + "missing", serve("w", "two"), serve("r", "one"));
		Metadata metadata = new Metadata("a", "fe05bcdcdc4928012781a5f1a2a77cbb5398e106");
		assertEquals("one", Files.readString(cache.getRawObject(urls, metadata, false)));
		// With its source gone, the String overload, which checks no SHA-1, still answers from the
		// cache.
		Files.delete(dir.resolve("r"));
		assertEquals("one", Files.readString(cache.getLocalRawObject(urls, "a")));
		// A forced update fails on every mirror (missing, wrong hash, deleted), giving three
		// suppressed errors.
		IOException e = assertThrows(IOException.class, () -> cache.getRawObject(urls, metadata, true));
		assertEquals("No mirror gave a", e.getMessage());
		assertEquals(3, e.getSuppressed().length);
	}

	@Test
	void cachesJsonUntilAnUpdateIsAsked() throws Exception {
		List<String> urls = List.of(serve("j", "{v: 1}"));
		GsonService gson = new GsonServiceImpl(new Gson(), cache);
		assertEquals(1, gson.getObjectWithoutSaving(urls, "j", JsonObject.class).get("v").getAsInt());
		// The uncached read must not create the cache folder.
		assertFalse(Files.exists(dir.resolve("cache")));
		gson.getObjectByUrls(urls, "j", JsonObject.class, false);
		// serve makes a new cache here, but gson keeps its own on the same folder; the overwrite
		// shows only once updateCache is true.
		serve("j", "{v: 2}");
		assertEquals(1, gson.getObjectByUrls(urls, "j", JsonObject.class, false).get("v").getAsInt());
		assertEquals(2, gson.getObjectByUrls(urls, "j", JsonObject.class, true).get("v").getAsInt());
	}
}
