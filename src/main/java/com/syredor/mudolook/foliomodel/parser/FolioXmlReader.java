/*
 * Turns an article's Folio.xml stream into an ArticleDescriptor. A pull parser walks the events
 * once and builds each tile from the content and thumbnail assets seen since the previous tile
 * closed; the trustedContent flag comes from the article element. readAsset maps each asset
 * element to a typed Asset whose URI resolves its source against the article folder. The stream is
 * closed on every path, and parse or read errors are rethrown as FolioReaderException.
 */
package com.syredor.mudolook.foliomodel.parser;

import android.util.Xml;

import com.syredor.mudolook.foliomodel.Asset;
import com.syredor.mudolook.foliomodel.HtmlAsset;
import com.syredor.mudolook.foliomodel.PdfAsset;
import com.syredor.mudolook.foliomodel.RasterAsset;
import com.syredor.mudolook.foliomodel.Tile;
import com.syredor.mudolook.model.vo.ArticleDescriptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads an article's Folio.xml:
 * <pre>
 * &lt;article trustedContent="true"&gt;
 *     &lt;tile&gt;
 *         &lt;content type="raster|pdf|html" source="page1.png"/&gt;
 *         &lt;thumbnail type="raster" source="thumb1.png"/&gt;   (optional)
 *     &lt;/tile&gt;
 * &lt;/article&gt;
 * </pre>
 * Sources are relative to the article folder. An unknown type gives a null asset.
 */
public class FolioXmlReader {

    @Inject
    public FolioXmlReader() {
    }

    public ArticleDescriptor readArticleFolioXml(InputStream inputStream, File articleDir, boolean isRightBinding) throws FolioReaderException {
        List<Tile> tiles = new ArrayList<Tile>();
        boolean isTrustedContent = false;
        Asset content = null;
        Asset browseThumbnail = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding asks the parser to detect the encoding itself.
            parser.setInput(inputStream, null);

            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for text events, which is why each name test is written
                // constant-first.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("article".equals(name)) {
                        // A missing attribute gives null, which parseBoolean reads as false; only
                        // a case-insensitive "true" sets the flag.
                        isTrustedContent = Boolean.parseBoolean(parser.getAttributeValue(null, "trustedContent"));
                    } else if ("content".equals(name)) {
                        content = readAsset(parser, articleDir);
                    } else if ("thumbnail".equals(name)) {
                        browseThumbnail = readAsset(parser, articleDir);
                    }
                } else if (event == XmlPullParser.END_TAG && "tile".equals(name)) {
                    // A tile without a content element is still added, with null content.
                    tiles.add(new Tile(content, browseThumbnail));
                    // Reset so the next tile does not inherit this tile's assets.
                    content = null;
                    browseThumbnail = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new FolioReaderException("Cannot parse article Folio.xml", e);
        } catch (IOException e) {
            throw new FolioReaderException("Cannot read article Folio.xml", e);
        } finally {
            try {
                // Closed here even when parsing fails, so the caller need not close it.
                inputStream.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }

        // With right binding the pages are read from right to left.
        if (isRightBinding) {
            // Example: tiles read as A, B, C are returned as C, B, A.
            Collections.reverse(tiles);
        }

        return new ArticleDescriptor(tiles, isTrustedContent);
    }

    private Asset readAsset(XmlPullParser parser, File articleDir) {
        String type = parser.getAttributeValue(null, "type");
        // Example: source "page1.png" in folder /x/art gives the URI file:/x/art/page1.png.
        URI uri = new File(articleDir, parser.getAttributeValue(null, "source")).toURI();

        if ("raster".equals(type)) {
            return new RasterAsset(uri);
        } else if ("pdf".equals(type)) {
            return new PdfAsset(uri);
        } else if ("html".equals(type)) {
            return new HtmlAsset(uri);
        }
        return null;
    }
}
