/*
 * An operation that reads an article's Folio.xml manifest from its working directory and applies
 * the parsed descriptor to the article. doWork builds the manifest path and opens it through the
 * injected stream factory. It parses the manifest with the reader, using the binding flag given at
 * construction, and passes the result to the article's updateWith. A missing manifest or a parse
 * failure is reported to the logging service with a distinct error type and to the debug log. The
 * exception is then rethrown so the failure propagates out of doWork.
 */
package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.foliomodel.parser.FolioReaderException;
import com.syredor.mudolook.foliomodel.parser.FolioXmlReader;
import com.syredor.mudolook.logging.LoggingService;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.vo.ArticleDescriptor;
import com.syredor.mudolook.persistence.PersistenceManager;
import com.syredor.mudolook.utils.FileUtils;
import com.syredor.mudolook.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void> {
    @Inject FolioXmlReader _folioXmlReader;
    @Inject StreamFactory _streamFactory;
    @Inject FileUtils _fileUtils;
    @Inject PersistenceManager _persistenceManager;
    @Inject LoggingService _loggingService;
    private Article _article;
    boolean _isRightBinding = false;

    public ArticleParse(Article article, boolean isRightBinding) {
        super(true);
        _article = article;
        _isRightBinding = isRightBinding;
        setOwner(_article);
    }

    @Override
    public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable {
        try {
            File articleWorkingDirectory = _article.getRoot();

            // Example: a root of /data/a1 yields /data/a1/Folio.xml where the separator is '/'.
            File manifestFile = _fileUtils.createFile(articleWorkingDirectory.getAbsolutePath() + File.separatorChar + "Folio.xml");
            InputStream folioXmlStream = _streamFactory.createFileInputStream(manifestFile);

            ArticleDescriptor articleDescriptor = _folioXmlReader.readArticleFolioXml(folioXmlStream,
                    articleWorkingDirectory,
                    _isRightBinding);
            // Runs only after a full parse, since any reader exception skips it; the inherited
            // _key is passed along with the descriptor.
            _article.updateWith(_key, articleDescriptor);

        } catch (FileNotFoundException ex) {
            // A FileNotFoundException is logged as MISSING_DATA; throwables other than the two
            // caught types escape without any log event.
            _loggingService.createLogBuilder()
            .setIssueId(_article.getFolio().getId())
            .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
            .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
            .setArticleId(_article.getId())
            .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
            .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, ex, "Article manifest was not found %s", (Object) null);
            // Rethrown so that the operation still ends in failure after logging.
            throw ex;
        } catch (FolioReaderException ex) {
            // Uses the same event and reason as the missing-manifest case, so the error type alone
            // tells the two apart.
            _loggingService.createLogBuilder()
            .setIssueId(_article.getFolio().getId())
            .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
            .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
            .setArticleId(_article.getId())
            .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
            .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, ex, "Exception thrown while reading folio.");
            throw ex;
        }
    }
}
