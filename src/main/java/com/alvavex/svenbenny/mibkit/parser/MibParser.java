/*
 * Opens issue.xml from the given folder on disk, or from the assets when that file is absent. It
 * streams the file through a SAX handler that collects the text of each title and vertical element
 * into a new MIBIssue. I/O errors and parser setup errors come out as SAXException, so callers
 * handle one exception type.
 */
package com.alvavex.svenbenny.mibkit.parser;

import android.content.res.Resources;

import com.alvavex.svenbenny.mibkit.model.MIBIssue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a MIB's issue.xml: its title element and its vertical elements.
 */
public final class MibParser {
    private MibParser() {
    }

    /**
     * @param path the MIB's folder, or else its folder in the app's assets
     * @throws SAXException also when there is no issue.xml to read
     */
    public static MIBIssue parse(String path, Resources resources) throws SAXException {
        final MIBIssue issue = new MIBIssue();
        File file = new File(path, "issue.xml");
        // file.exists decides the source; try-with-resources closes the stream whether parsing
        // ends normally or throws.
        try (InputStream in = file.exists() ? new FileInputStream(file) : resources.getAssets().open(path + "/issue.xml")) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    // Reset on every start tag, so at an end tag the buffer holds the text since
                    // the last start tag; for <title>Spring</title> it holds Spring.
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // SAX may deliver one element's text in several pieces, so each piece is
                    // appended.
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (qName.equals("title")) {
                        issue.title = text.toString().trim();
                    } else if (qName.equals("vertical")) {
                        // Verticals are added in document order, and a later title replaces an
                        // earlier one.
                        issue.verticals.add(text.toString().trim());
                    }
                }
            });
        } catch (IOException | ParserConfigurationException e) {
            throw new SAXException(e);
        }
        return issue;
    }
}
