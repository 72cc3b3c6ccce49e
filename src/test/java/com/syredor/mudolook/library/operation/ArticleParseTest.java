/*
 * Checks that an `ArticleParse` operation reads an article's `Folio.xml` into tiles and a trusted
 * flag, and how it fails. `parse` builds a folio rooted in a temporary folder with one article
 * under it, optionally writes the XML, and runs the operation through the app's
 * `OperationManager`. It waits for the operation's removed signal and returns the operation's
 * throwable, which is null on success. Failures are expected to be logged under the `ANALYTICS`
 * tag with an error type and both ids.
 */
package com.syredor.mudolook.library.operation;

import static org.junit.Assert.*;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.foliomodel.HtmlAsset;
import com.syredor.mudolook.foliomodel.RasterAsset;
import com.syredor.mudolook.foliomodel.Tile;
import com.syredor.mudolook.foliomodel.parser.FolioReaderException;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();
    /**
     * Kept in a field so tests can inspect the article `parse` filled in.
     */
    private Article _article;

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    private Throwable parse(String folioXml, boolean isRightBinding) throws Exception {
        Folio folio = new Folio("issue-1");
        folio.setRoot(_tmp.getRoot());
        _article = new Article(folio, "article-1");
        // The article's root is created even when no XML is written, so the missing-file case
        // fails on the file alone.
        _article.getRoot().mkdirs();
        if (folioXml != null) {
            Files.write(new File(_article.getRoot(), "Folio.xml").toPath(), folioXml.getBytes("UTF-8"));
        }
        ArticleParse parse = new ArticleParse(_article, isRightBinding);
        final CountDownLatch removed = new CountDownLatch(1);
        // The removed signal marks the end of the operation, successful or not.
        parse.getRemovedSignal().add(op -> removed.countDown());
        MainApplication.getApplication().getApplicationGraph().get(OperationManager.class).start(parse);
        assertTrue(removed.await(10, TimeUnit.SECONDS));
        return parse.getThrowable();
    }

    private void assertLogged(String errorType) {
        String message = ShadowLog.getLogsForTag("ANALYTICS").get(0).msg;
        // The first analytics line must name the error type and both the folio and article ids.
        assertTrue(message, message.contains(errorType) && message.contains("issue-1") && message.contains("article-1"));
    }

    @Test
    public void parseSetsTilesAndTrustedFlagAndRightBindingReversesTiles() throws Exception {
        // Two tiles: a raster page with a raster browse thumbnail, then an HTML page with no
        // thumbnail.
        String xml = "<article trustedContent=\"true\"><tile><content type=\"raster\" source=\"p1.png\"/>"
                + "<thumbnail type=\"raster\" source=\"t1.png\"/></tile>"
                + "<tile><content type=\"html\" source=\"web/index.html\"/></tile></article>";
        assertNull(parse(xml, false));
        File dir = _article.getRoot();
        List<Tile> tiles = _article.getTiles();
        assertTrue(_article.isTrustedContent());
        assertEquals(2, tiles.size());
        assertTrue(tiles.get(0).content instanceof RasterAsset);
        // Sources are resolved against the article root and stored as file URIs.
        assertEquals(new File(dir, "p1.png").toURI(), tiles.get(0).content.uri);
        assertEquals(new File(dir, "t1.png").toURI(), tiles.get(0).browseThumbnail.uri);
        assertTrue(tiles.get(1).content instanceof HtmlAsset);
        assertEquals(new File(dir, "web/index.html").toURI(), tiles.get(1).content.uri);
        assertNull(tiles.get(1).browseThumbnail);

        // The only `true` in the XML is `trustedContent`, so this flips the flag. Right binding is
        // expected to reverse the tiles, putting the HTML tile first.
        assertNull(parse(xml.replace("true", "false"), true));
        assertFalse(_article.isTrustedContent());
        assertTrue(_article.getTiles().get(0).content instanceof HtmlAsset);
        assertTrue(_article.getTiles().get(1).content instanceof RasterAsset);
    }

    @Test
    public void missingFolioXmlLogsMissingDataAndFails() throws Exception {
        // No `Folio.xml` at all yields `FileNotFoundException` and a `MISSING_DATA` log.
        assertTrue(parse(null, false) instanceof FileNotFoundException);
        assertLogged("MISSING_DATA");
    }

    @Test
    public void malformedXmlLogsXmlParseAndFails() throws Exception {
        // The `tile` element is never closed, so the reader throws `FolioReaderException`, logged
        // as `XML_PARSE`.
        assertTrue(parse("<article><tile></article>", false) instanceof FolioReaderException);
        assertLogged("XML_PARSE");
    }
}
