/*
 * Browses the file manager over the test server and checks both what is shown and the /browse
 * requests sent: into folders, up through [..], a refresh, the name filter, the list/grid swap and
 * the root. The layout choice is saved through FileUtil and survives moving into another folder.
 */
package com.lorvavik.remote.file;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvavik.file.R;
import com.lorvavik.file.util.FileUtil;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FileBrowseTest extends FileTestBase {
	/**
	 * Keeps only the /browse requests, in the order sent.
	 */
	private List<String> browsed() {
		return server.requests().stream().filter(r -> r.startsWith("/browse")).collect(Collectors.toList());
	}

	@Test
	public void browsesIntoFoldersUpAndToTheRootAsListOrGridAndFiltersByName() {
		openFileManager();
		// The root lists the drive alone, with no [..] entry.
		assertEquals(asList("C:\\"), shown());
		app.tap("C:\\");
		assertEquals(asList("[..]", "Music", "Photos", "Videos"), shown());
		app.tap("Music");
		assertEquals(asList("[..]", "Artist A", "Artist B"), shown());
		app.tap("[..]");
		assertEquals(asList("[..]", "Music", "Photos", "Videos"), shown());
		List<String> sent = browsed();
		// Paths are URL-encoded, so C:\ becomes C%3A%5C, and going up requests the parent folder
		// again.
		assertEquals(asList("/browse?path=C%3A%5C", "/browse?path=C%3A%5CMusic", "/browse?path=C%3A%5C"), sent.subList(sent.size() - 3, sent.size()));

		app.tap("menu:Refresh");
		// The refresh sends the third request for C:\, after the first visit and the return
		// through [..].
		assertEquals(3, Collections.frequency(server.requests(), "/browse?path=C%3A%5C"));
		// The filter ignores case, so "VID" keeps Videos.
		search("VID");
		assertEquals(asList("Videos"), shown());
		search("");
		assertEquals(4, shown().size());

		app.tap("menu:Layout");
		// In the grid layout, the list view is hidden and the grid shows the same entries.
		assertEquals(View.GONE, app.current().findViewById(R.id.listView).getVisibility());
		assertEquals(asList("[..]", "Music", "Photos", "Videos"), names(R.id.gridView));
		assertEquals(FileUtil.GRID, FileUtil.getLayoutView(app.app));
		app.tap("Photos");
		assertEquals(asList("[..]", "Holiday"), names(R.id.gridView));
		app.tap("menu:Layout");
		assertEquals(asList("[..]", "Holiday"), names(R.id.listView));
		assertEquals(FileUtil.LIST, FileUtil.getLayoutView(app.app));

		app.tap("menu:Root folder");
		assertEquals(asList("C:\\"), shown());
		// Root folder sends an empty path and returns to the drive list.
		assertEquals("/browse?path=", browsed().get(browsed().size() - 1));
	}
}
