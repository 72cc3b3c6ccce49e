/*
 * Mutable model of one library issue. Each setter stores the value and, through ModelObject,
 * signals the named property only when the new value differs from the old by equals. The id is
 * fixed at construction and keys the folio in the library's folio map. LibraryUpdate sets the
 * root, the content folder, for folios new to the feed, and isViewable checks that folder on disk.
 * Articles live in an insertion-ordered map owned by the folio.
 */
package com.syredor.mudolook.model;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An issue of the library. Its content lives in its root folder once downloaded.
 */
public class Folio extends ModelObject<Folio> {
    /**
     * Final and without a setter, so the id stays fixed for the folio's life.
     */
    private final String _id;
    private String _productId;
    private String _magazineTitle;
    private String _folioNumber;
    /**
     * The Date object is stored and returned as is, so a caller mutating it changes this folio
     * without any signal.
     */
    private Date _date;
    private boolean _isFree;
    private String _price;
    private String _entitlementType;
    private boolean _isStage;
    private File _root;
    private String _contentUrl;
    private final Map<String, Article> _articles = new LinkedHashMap<String, Article>();

    public Folio(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public String getProductId() {
        return _productId;
    }

    public void setProductId(String productId) {
        // The old value is read before assignment so the change check compares previous and new;
        // setting the same product id twice signals only the first time.
        String old = _productId;
        _productId = productId;
        firePropertyChange(old, productId, "productId");
    }

    public String getMagazineTitle() {
        return _magazineTitle;
    }

    public void setMagazineTitle(String magazineTitle) {
        String old = _magazineTitle;
        _magazineTitle = magazineTitle;
        firePropertyChange(old, magazineTitle, "magazineTitle");
    }

    public String getFolioNumber() {
        return _folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        String old = _folioNumber;
        _folioNumber = folioNumber;
        firePropertyChange(old, folioNumber, "folioNumber");
    }

    public Date getDate() {
        return _date;
    }

    public void setDate(Date date) {
        Date old = _date;
        _date = date;
        firePropertyChange(old, date, "date");
    }

    public boolean isFree() {
        return _isFree;
    }

    /**
     * The booleans are boxed for the equals check, so false set over false signals nothing.
     */
    public void setFree(boolean isFree) {
        boolean old = _isFree;
        _isFree = isFree;
        firePropertyChange(old, isFree, "isFree");
    }

    public String getPrice() {
        return _price;
    }

    public void setPrice(String price) {
        String old = _price;
        _price = price;
        firePropertyChange(old, price, "price");
    }

    public String getEntitlementType() {
        return _entitlementType;
    }

    public void setEntitlementType(String entitlementType) {
        String old = _entitlementType;
        _entitlementType = entitlementType;
        firePropertyChange(old, entitlementType, "entitlementType");
    }

    public boolean isStage() {
        return _isStage;
    }

    public void setStage(boolean isStage) {
        boolean old = _isStage;
        _isStage = isStage;
        firePropertyChange(old, isStage, "isStage");
    }

    public File getRoot() {
        return _root;
    }

    public void setRoot(File root) {
        File old = _root;
        _root = root;
        firePropertyChange(old, root, "root");
    }

    public String getContentUrl() {
        return _contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        String old = _contentUrl;
        _contentUrl = contentUrl;
        firePropertyChange(old, contentUrl, "contentUrl");
    }

    /**
     * Viewable once its root folder holds content.
     */
    public boolean isViewable() {
        // File.list returns null when the path is missing, is not a folder or cannot be read; an
        // empty folder also gives false, while a folder with one entry gives length 1 and true.
        String[] entries = _root == null ? null : _root.list();
        return entries != null && entries.length > 0;
    }

    /**
     * The live map is returned, so callers change it directly and no change signal fires for it.
     */
    public Map<String, Article> getArticles() {
        return _articles;
    }
}
