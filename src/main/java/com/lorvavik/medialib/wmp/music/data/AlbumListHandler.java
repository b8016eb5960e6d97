/*
 * Parses the server's XML album listing with SAX, turning each WMPLibraryItem element of album
 * type into an Album with its id, name and artist.
 */
package com.lorvavik.medialib.wmp.music.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AlbumListHandler extends DefaultHandler {
    private static final String WMP_LIB_ITEM = "WMPLibraryItem";
    private static final String ID = "Id";
    private static final String NAME = "Name";
    private static final String TYPE = "Type";
    private static final String ARTIST_NAME = "ArtistName";

    /**
     * Empty album being filled; its type "Album" is what each item's Type attribute is checked
     * against.
     */
    private Album currentAlbum = new Album();
    private List<Album> list = new ArrayList<Album>();

    public List<Album> getAlbumList() {
        return list;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase(WMP_LIB_ITEM)) {
            String id = attributes.getValue(ID);
            String n = attributes.getValue(NAME);
            String t = attributes.getValue(TYPE);
            String artist = attributes.getValue(ARTIST_NAME);

            // Items of other types are skipped; after one is added a fresh Album is created, so
            // each list entry is a separate object.
            if (currentAlbum.getType().equalsIgnoreCase(t)) {
                currentAlbum.setId(id);
                currentAlbum.setName(n);
                // A missing ArtistName attribute leaves the artist as "".
                currentAlbum.setArtistName(artist);
                list.add(currentAlbum);
                currentAlbum = new Album();
            }
        }
    }
}
