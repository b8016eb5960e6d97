/*
 * Tests how the server's browse answers are parsed into file lists, and how WMPFile derives parent
 * paths. parse sends a browse request built from a Windows-style path, feeds the answer to
 * WMPFilemanagerSAX and flattens the result to name=path strings, with '+' marking folders. The
 * flag picks the main pane or the parent pane. The second test drives a real file manager and
 * waits for its parent-pane adapter to fill.
 */
package com.lorvavik.file.impl.wmp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.util.Xml;

import com.lorvavik.file.impl.AbstractFilemanager;
import com.lorvavik.file.impl.FMInterface;
import com.lorvavik.file.impl.ListAdapter;
import com.lorvavik.file.util.AbstractFile;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WMPFileTest extends AppTest {
	private List<String> parse(String path, boolean parentPane) throws Exception {
		WMPFilemanagerSAX handler = new WMPFilemanagerSAX(parentPane);
		// getFormattedPath gives the path in the form the browse query uses, and the answer's
		// bytes go straight to the SAX handler as UTF-8.
		Xml.parse(new ByteArrayInputStream(server.handle("browse?path=" + new WMPFile("", path, true).getFormattedPath())), Xml.Encoding.UTF_8, handler);
		List<String> out = new ArrayList<>();
		for (AbstractFile f : handler.list) {
			out.add((f.isFolder() ? "+" : "") + f.getName() + "=" + f.getPath());
		}
		return out;
	}

	@Test
	public void browseAnswerKeepsTheParentLinkAndFilesOnlyInTheMainPane() throws Exception {
		// A folder with '&' in its name shows that the escaped name comes through the XML answer
		// intact.
		wav(new File(media, "Music/Rock & Roll/Live/01 Live.wav"), 1);
		// The main pane starts with a [..] entry that points one level up, here to the drive root.
		assertEquals(asList("+[..]=C:\\", "+Artist A=C:\\Music\\Artist A", "+Artist B=C:\\Music\\Artist B", "+Rock & Roll=C:\\Music\\Rock & Roll"),
				parse("C:\\Music", false));
		assertEquals(asList("+Artist A=C:\\Music\\Artist A", "+Artist B=C:\\Music\\Artist B", "+Rock & Roll=C:\\Music\\Rock & Roll"),
				parse("C:\\Music", true));
		String album = "C:\\Music\\Artist A\\Album One";
		assertEquals(asList("+[..]=C:\\Music\\Artist A", "01 First.wav=" + album + "\\01 First.wav", "02 Second.wav=" + album + "\\02 Second.wav",
				"cover.png=" + album + "\\cover.png"), parse(album, false));
		// The parent pane keeps folders only, so an album folder that holds only files gives it
		// nothing.
		assertEquals(asList(), parse(album, true));
	}

	@Test
	public void parentPaneListsTheFoldersBesideTheOpenedOne() throws Exception {
		// getParentPath keeps a trailing backslash: from Artist A it gives Music\, from Music it
		// gives C:\, and both the drive root and an empty path end at a lone backslash.
		assertEquals("C:\\Music\\", new WMPFile("", "C:\\Music\\Artist A", true).getParentPath());
		assertEquals("C:\\", new WMPFile("", "C:\\Music", true).getParentPath());
		assertEquals("\\", new WMPFile("", "C:\\", true).getParentPath());
		assertEquals("\\", new WMPFile("", "", true).getParentPath());

		wav(new File(media, "Music/Rock & Roll/Live/01 Live.wav"), 1);
		wav(new File(media, "Music/Rock & Roll/Studio/01 Take.wav"), 1);
		// Clearing the cached manager makes getFilemanager build a new one for this test's app.
		ReflectionHelpers.setStaticField(FMInterface.class, "fm", null);
		AbstractFilemanager fm = FMInterface.getFilemanager(app.app);
		ListAdapter parent = fm.getParentAdapter();
		// Opening Live should fill the parent pane with Live and its sibling Studio, in name
		// order. The pane fills while the app runs, so the test waits for two items.
		fm.refresh("C:\\Music\\Rock & Roll\\Live");
		waitFor("the parent pane", () -> parent.getCount() == 2);
		assertEquals("Live", parent.getItem(0).getName());
		assertEquals("Studio", parent.getItem(1).getName());
	}
}
