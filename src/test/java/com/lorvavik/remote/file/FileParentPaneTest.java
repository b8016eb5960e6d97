package com.lorvavik.remote.file;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavik.file.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/** In landscape the file manager shows the parent folder's folders beside the opened folder. */
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class FileParentPaneTest extends FileTestBase {
	@Test
	public void parentPaneListsTheParentsFoldersOpensASiblingAndHoldsTheFavourites() {
		openFileManager();
		app.tap("C:\\");
		assertEquals(asList("C:\\"), names(R.id.parentView));
		app.tap("Music");
		assertEquals(asList("Music", "Photos", "Videos"), names(R.id.parentView));
		assertEquals(asList("[..]", "Artist A", "Artist B"), names(R.id.listView));
		List<String> sent = server.requests().stream().filter(r -> r.startsWith("/browse")).collect(Collectors.toList());
		assertEquals(asList("/browse?path=C%3A%5CMusic", "/browse?path=C%3A%5C"), sent.subList(sent.size() - 2, sent.size()));
		assertTrue(row("Music").findViewById(R.id.name).isSelected());

		// a tap in the parent pane opens that sibling; its folders only, no [..]
		app.tap("Photos");
		assertEquals(asList("[..]", "Holiday"), names(R.id.listView));
		assertTrue(row("Photos").findViewById(R.id.name).isSelected());
		assertFalse(row("Music").findViewById(R.id.name).isSelected());
		app.tap("Holiday");
		assertEquals(asList("Holiday"), names(R.id.parentView));
		assertEquals(asList("[..]", "beach.png", "hills.png"), names(R.id.listView));

		// with the parent pane, favourites are listed there and the folder pane empties
		contextMenu("beach.png", "Favorite");
		app.tap("menu:Favorites");
		assertEquals(asList("beach.png"), names(R.id.parentView));
		assertEquals(asList(), names(R.id.listView));
		app.tap("beach.png");
		waitFor("beach playing", () -> server.title().equals("beach"));
	}
}
