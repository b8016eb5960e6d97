/*
 * Tests the VLC file manager in two ways. One drives the remote's UI from the filesystem root down
 * to the test media folder, then plays one file and enqueues another. The other parses browse.xml
 * listings, fetched from VLC or written by hand, with VLCFilemanagerSAX and checks the resulting
 * list. The browse helper is shared by the parsing checks.
 */
package com.lorvavik.file.impl.vlc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import lorvavik.remote.wmp.lite.VlcAppTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class VLCFilemanagerTest extends VlcAppTest {
	/**
	 * Fetches VLC's own listing for the uri and returns it as the app's parser sees it, so the
	 * assertions test the parser against real answers.
	 */
	private List<VLCFile> browse(String uri) throws Exception {
		VLCFilemanagerSAX h = new VLCFilemanagerSAX();
		String xml = vlc("requests/browse.xml?uri=" + URLEncoder.encode(uri, "UTF-8"));
		Xml.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), Xml.Encoding.UTF_8, h);
		return h.getFilelist();
	}

	@Test
	public void browsesFromTheRootAndPlaysOrEnqueuesFiles() throws Exception {
		startRemote("Circle");
		drawer("File manager");
		sent("requests/browse.xml?uri=file:///");
		// The root has no parent, so the app shows no ".." row there.
		assertFalse(app.texts().contains(".."));
		app.tap("tmp");
		app.tap(media.getParentFile().getName());
		app.tap("media");
		waitFor("the media folder", () -> app.texts().containsAll(List.of("..", "Music", "Videos")));
		app.tap("Music");
		waitFor("the music folder", () -> app.texts().containsAll(List.of("..", "01 First.wav", "02 Second.wav")));
		app.tap("02 Second.wav");
		// The file URI already carries %20 for the space. Encoding the whole URI again as the
		// input parameter turns that into %2520 in the request.
		sent("in_play&input=" + URLEncoder.encode("file://" + media + "/Music/02%20Second.wav", "UTF-8"));
		waitFor("VLC playing it", () -> vlc("requests/status.xml").contains("<info name='filename'>02 Second.wav</info>"));
		more("01 First.wav", "Add");
		sent("in_enqueue&input=" + URLEncoder.encode("file://" + media + "/Music/01%20First.wav", "UTF-8"));
		// VLC starts with three items. The played file is added as a fourth and the enqueued one
		// as a fifth, so the enqueued file sits last, at index 4.
		waitFor("VLC's playlist", () -> playlist().size() == 5);
		assertEquals("01 First.wav", playlist().get(4));
		app.tap("..");
		waitFor("the media folder again", () -> app.texts().containsAll(List.of("Music", "Videos")) && !app.texts().contains("01 First.wav"));
	}

	@Test
	public void listingsPutTheirOwnParentFirstAndFoldersBeforeFiles() throws Exception {
		List<VLCFile> root = browse("file:///");
		// Parsing the real root listing must also yield no "..", matching what the UI showed.
		assertFalse(root.stream().anyMatch(f -> f.getName().equals("..")));
		// Folders sort before files, so the first entry is a folder and the last one is not.
		assertTrue(root.get(0).isFolder() && !root.get(root.size() - 1).isFolder());
		assertEquals("file:///bin/", URLDecoder.decode(root.stream().filter(f -> f.getName().equals("bin")).findFirst().get().getPath(), "UTF-8"));
		// VLC lists its own ".." (as file://.../ of the parent): it is dropped, the app's own leads there
		List<VLCFile> music = browse("file://" + media + "/Music/");
		assertEquals("..", music.get(0).getName());
		assertEquals("file://" + media + "/", URLDecoder.decode(music.get(0).getPath(), "UTF-8"));
		assertEquals("[.., 01 First.wav, 02 Second.wav]", music.stream().map(VLCFile::getName).toList().toString());
		assertEquals("file://" + media + "/Music/01%20First.wav", URLDecoder.decode(music.get(1).getPath(), "UTF-8"));
		// ".." inside a uri is resolved
		VLCFilemanagerSAX h = new VLCFilemanagerSAX();
		// Each hand-written uri needs resolving. ".." above the root stays at the root, "a/..%2Fb"
		// becomes /tmp/b/, and "a/%2F.." becomes /tmp/. The encoded slashes are treated as path
		// separators.
		Xml.parse(new ByteArrayInputStream(("<root><element name='up' type='dir' uri='file:///..'/>"
				+ "<element name='b' type='dir' uri='file:///tmp/a/..%2Fb'/><element name='p' type='dir' uri='file:///tmp/a/%2F..'/></root>")
				.getBytes()), Xml.Encoding.UTF_8, h);
		// The paths are sorted before comparing, so the order the parser returns them in does not
		// matter here.
		assertEquals("[file:///, file:///tmp/, file:///tmp/b/]", h.getFilelist().stream().map(f -> URLDecoder.decode(f.getPath())).sorted().toList().toString());
	}
}
