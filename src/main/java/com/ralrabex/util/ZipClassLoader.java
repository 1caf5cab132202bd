package com.ralrabex.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Shared loader for add-ins: the parent loader is asked first, then each directory, zip or jar
 * file and URL given to load, in the order they were given.
 */
public final class ZipClassLoader extends URLClassLoader {
  private static ZipClassLoader instance;

  /**
   * Created on the first call; every later call returns that same loader.
   */
  public static ZipClassLoader getInstance() {
    if (instance == null)
      instance = new ZipClassLoader();
    return instance;
  }

  ZipClassLoader() {
    // Starts with no locations; the loader of this class is the parent that is asked first.
    super(new URL[0], ZipClassLoader.class.getClassLoader());
  }

  /**
   * An existing file or directory is added as it is; any other location is read as a URL.
   */
  public void load(String location) throws MalformedURLException {
    File file = new File(location);
    addURL(file.exists() ? file.toURI().toURL() : new URL(location));
  }

  /**
   * Reads up to max characters, or all of them when max is negative, until the end of the
   * reader.
   */
  public static char[] readInputStreamReader(Reader reader, int max) throws IOException {
    // A negative max starts at 4096 characters and grows. Otherwise the buffer holds exactly max
    // characters, so a max of 0 reads nothing.
    char[] buffer = new char[max < 0 ? 4096 : max];
    int length = 0;
    int count;
    while (max < 0 || length < max) {
      // This is reached only when max is negative, because a full fixed buffer ends the loop. Each
      // growth doubles the buffer, for example 4096 to 8192.
      if (length == buffer.length) {
        char[] larger = new char[length * 2];
        System.arraycopy(buffer, 0, larger, 0, length);
        buffer = larger;
      }
      count = reader.read(buffer, length, buffer.length - length);
      if (count < 0)
        break;
      length += count;
    }
    char[] result = new char[length];
    System.arraycopy(buffer, 0, result, 0, length);
    return result;
  }
}
