package com.lorvavik.medialib.data;

/**
 * Root of all media items (albums, tracks, videos, photos, photo albums).
 */
public abstract class AbstractMedia {
	private String id = "";
	private String name = "";
	private boolean favorite = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		if (id != null) this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null) this.name = name;
	}

	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * Same value as {@link #isFavorite()}; the DB adapters store it with this getter.
	 */
	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void toggleFavorite() {
		favorite = !favorite;
	}

	/**
	 * @return true if the item matches the search text.
	 */
	protected abstract boolean containsText(String text);
}
