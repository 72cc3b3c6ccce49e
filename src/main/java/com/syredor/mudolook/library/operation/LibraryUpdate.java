/*
 * Fetches the library feed from the configured URL, parses each folio element into a detached
 * Folio, then reconciles the injected library model's folio map with that result. The operation
 * manager injects the fields and then runs doWork on its background thread. readFeed returns an
 * id-keyed map in feed order. doWork removes model entries absent from it, then either puts a new
 * folio with a root under the app's files folder or copies feed values onto the existing Folio
 * object. While it runs, it is the library model's current state-changing operation.
 */
package com.syredor.mudolook.library.operation;

import android.content.Context;
import android.util.Xml;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.signal.collection.SignalingMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Operation that reads the library feed and makes the library model's folios match it: folios new
 * to the feed are added, folios missing from it are removed and the others are updated in place.
 * The whole feed is read before the model is touched, so a bad feed leaves the model as it was.
 */
public class LibraryUpdate extends Operation<Void> {
    /**
     * These fields are set by the operation manager's graph injection in start, so doWork must not
     * run before that.
     */
    @Inject Context _context;
    @Inject LibraryModel _libraryModel;
    @Inject SettingsService _settingsService;

    public LibraryUpdate() {
        super(true);
        // The owner is needed before the operation manager injects the fields.
        setOwner(MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class));
    }

    @Override
    public void doWork() throws IOException, XmlPullParserException, ParseException {
        // Any I/O, XML or date-parse error thrown here ends doWork; Operation.run catches it and
        // keeps it as the throwable.
        Map<String, Folio> feedFolios = readFeed(new URL(_settingsService.getLibraryUrl()));
        SignalingMap<String, Folio> folios = _libraryModel.getFolios();

        // The keys are copied first so entries can be removed from the map inside the loop; each
        // remove fires the map's remove signal for that folio.
        for (String id : new ArrayList<String>(folios.keySet())) {
            if (!feedFolios.containsKey(id)) {
                folios.remove(id);
            }
        }

        // readFeed returns a LinkedHashMap, so new folios are put into the model in the order they
        // appear in the feed.
        for (Folio feedFolio : feedFolios.values()) {
            Folio folio = folios.get(feedFolio.getId());
            if (folio == null) {
                // Only a new folio gets a root, the folder files/folios/<id> under the app's files
                // directory; for example id abc gives files/folios/abc, and existing folios keep
                // theirs.
                feedFolio.setRoot(new File(new File(_context.getFilesDir(), "folios"), feedFolio.getId()));
                folios.put(feedFolio.getId(), feedFolio);
            } else {
                folio.setProductId(feedFolio.getProductId());
                folio.setMagazineTitle(feedFolio.getMagazineTitle());
                folio.setFolioNumber(feedFolio.getFolioNumber());
                folio.setDate(feedFolio.getDate());
                folio.setFree(feedFolio.isFree());
                folio.setPrice(feedFolio.getPrice());
                folio.setEntitlementType(feedFolio.getEntitlementType());
                folio.setStage(feedFolio.isStage());
                folio.setContentUrl(feedFolio.getContentUrl());
            }
        }
    }

    /**
     * Reads the feed's folio elements, keyed by id in feed order. Content URLs are resolved
     * against the feed URL.
     */
    private Map<String, Folio> readFeed(URL feedUrl) throws IOException, XmlPullParserException, ParseException {
        // A new formatter per call, because SimpleDateFormat keeps parse state; with UTC and a US
        // locale a yyyy-MM-dd value parses to midnight UTC of that day whatever the device zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Folio> folios = new LinkedHashMap<String, Folio>();

        // The stream is closed in the finally block even when parsing throws.
        InputStream in = feedUrl.openStream();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the pull parser detect it from the XML declaration.
            parser.setInput(in, null);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags named folio are read, wherever they sit in the document; their
                // data is all in attributes, so their children and every other element are
                // skipped.
                if (event != XmlPullParser.START_TAG || !parser.getName().equals("folio")) {
                    continue;
                }
                // getAttributeValue returns null for an absent attribute, so every missing string
                // field is stored as null.
                Folio folio = new Folio(parser.getAttributeValue(null, "id"));
                folio.setProductId(parser.getAttributeValue(null, "productId"));
                folio.setMagazineTitle(parser.getAttributeValue(null, "title"));
                folio.setFolioNumber(parser.getAttributeValue(null, "folioNumber"));
                String date = parser.getAttributeValue(null, "date");
                folio.setDate(date == null ? null : dateFormat.parse(date));
                // Boolean.parseBoolean gives true only for the text true in any letter case; a
                // missing or other value gives false.
                folio.setFree(Boolean.parseBoolean(parser.getAttributeValue(null, "free")));
                folio.setPrice(parser.getAttributeValue(null, "price"));
                folio.setEntitlementType(parser.getAttributeValue(null, "entitlementType"));
                folio.setStage(Boolean.parseBoolean(parser.getAttributeValue(null, "stage")));
                String contentUrl = parser.getAttributeValue(null, "contentUrl");
                // A relative value is resolved against the feed URL: a feed at /lib/feed.xml with
                // contentUrl a.zip gives /lib/a.zip on the same host, and an absolute value stays
                // as it is.
                folio.setContentUrl(contentUrl == null ? null : new URL(feedUrl, contentUrl).toString());
                // A later folio with the same id replaces the earlier object but keeps the earlier
                // one's position in the order.
                folios.put(folio.getId(), folio);
            }
        } finally {
            in.close();
        }
        return folios;
    }
}
