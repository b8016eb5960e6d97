/*
 * Concrete AbstractFile whose constructor sets the name, path and folder flag.
 */
package com.lorvavik.file.util;

public class SimpleFile extends AbstractFile {

	public SimpleFile(String name, String path, boolean isFolder) {
		setName(name);
		setPath(path);
		setFolder(isFolder);
	}
}
