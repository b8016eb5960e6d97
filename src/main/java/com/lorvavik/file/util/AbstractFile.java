/*
 * Models one file-browser entry with a name, a path, a folder flag and a selection flag. It picks
 * an icon from the name's extension through FileUtil.getImage, and it sorts folders ahead of
 * files, then by name ignoring case.
 */
package com.lorvavik.file.util;

import com.lorvavik.file.R;

public abstract class AbstractFile implements Comparable<AbstractFile> {

	private String name = "";
	private String path = "";
	private boolean isFolder = false;
	private boolean isSelected = false;
	
	/**
	 * Each array is indexed by FileUtil's IMAGE, AUDIO and VIDEO values (0, 1, 2), so the order of
	 * its entries must match those constants.
	 */
	protected static final int[] icons = { R.drawable.ic_action_fm_image, R.drawable.ic_action_fm_audio, R.drawable.ic_action_fm_video };
	protected static final int[] iconsBig = { R.drawable.ic_72_action_fm_image, R.drawable.ic_72_action_fm_audio, R.drawable.ic_72_action_fm_video };
	
	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIcon() {
		// Folders get -1. For a name without a dot, lastIndexOf gives -1, so the whole name is
		// looked up as the extension.
		return isFolder ? -1 :FileUtil.getImage(getName().substring(getName().lastIndexOf('.')+1), icons, R.drawable.ic_action_fm_document);
	}
	
	public int getIconBig() {
		return isFolder ? -1 : FileUtil.getImage(getName().substring(getName().lastIndexOf('.')+1), iconsBig, R.drawable.ic_72_action_fm_document);
	}

	@Override
	public int compareTo(AbstractFile f) {
		// Example: folder "b" sorts before file "A". Files "b" and "A" compare as "b" against "a",
		// so "A" comes first.
		return isFolder() && !f.isFolder() ? -1 : !isFolder() && f.isFolder() ? 1 : getName().toLowerCase().compareTo(f.getName().toLowerCase());
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
