/*
 * Stand-in for the maker's FileUtilities (not served anywhere): file and stream text, called members only.
 */
package com.brineza.utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtilities {

	public static String read(String path) throws FileNotFoundException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		return read(path, "utf-8");
	}

	public static String read(String path, String encoding) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), encoding);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void write(String path, byte[] data) throws IOException {
		Files.write(Paths.get(path), data);
	}

	/**
	 * 读出整个流，按UTF-8返回文本
	 */
	public static String printInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
