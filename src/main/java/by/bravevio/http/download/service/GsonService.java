/*
 * Declares ways to get an object of a caller-given Class or Type from a list of URLs and a file
 * name. getObjectByUrls takes an updateCache flag, getLocalObject takes none, and
 * getObjectWithoutSaving can also take request headers and declares only IOException.
 */
package by.bravevio.http.download.service;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * Each operation comes in a Class<T> form and a java.lang.reflect.Type form; the Type form serves
 * generic targets such as parameterized lists, which a Class cannot express.
 */
public interface GsonService {

	<T> T getObjectByUrls(List<String> urls, String fileName, Class<T> clazz, boolean updateCache)
			throws FileNotFoundException, IOException, NoSuchAlgorithmException;

	<T> T getObjectByUrls(List<String> urls, String fileName, Type type, boolean updateCache)
			throws FileNotFoundException, IOException, NoSuchAlgorithmException;

	<T> T getLocalObject(List<String> urls, String fileName, Class<T> clazz)
			throws IOException, NoSuchAlgorithmException;

	<T> T getLocalObject(List<String> urls, String fileName, Type type)
			throws IOException, NoSuchAlgorithmException;

	<T> T getObjectWithoutSaving(List<String> urls, String fileName, Class<T> clazz) throws IOException;

	<T> T getObjectWithoutSaving(List<String> urls, String fileName, Type type) throws IOException;

	<T> T getObjectWithoutSaving(List<String> urls, String fileName, Class<T> clazz, Map<String, String> headers) throws IOException;

	<T> T getObjectWithoutSaving(List<String> urls, String fileName, Type type, Map<String, String> headers) throws IOException;

}
