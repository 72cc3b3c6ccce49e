/*
 * Keeps a sorted, filtered list of the library's folios for display and announces through a
 * changed signal whenever that list differs from the previous one. The constructor subscribes to
 * the operation manager's add signal and to the library model's changed signal. Each of these
 * events queues updateDisplayableFolios on the background executor: a new download or archive
 * leaving, or an error-free library update or sign-out finishing. That method reads the filter
 * constraint and drops folios that fail either the settings-dependent state test or the filter. It
 * then sorts the rest with _folioComparator and swaps in the new list only if it changed.
 */
package com.syredor.mudolook.library.model;

import com.google.common.base.Strings;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.library.operation.FolioArchive;
import com.syredor.mudolook.library.operation.FolioDownload;
import com.syredor.mudolook.library.operation.FolioDownloadProgress;
import com.syredor.mudolook.library.operation.LibraryUpdate;
import com.syredor.mudolook.library.operation.Operation;
import com.syredor.mudolook.library.operation.OperationManager;
import com.syredor.mudolook.library.operation.SignOut;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.model.PropertyChange;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.RenditionUtils;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {
    
    @Inject BackgroundExecutor _executor;
    @Inject LibraryModel _libraryModel;
    @Inject OperationManager _operationManager;
    @Inject RenditionUtils _renditionUtils;
    @Inject SettingsService _settingsService;

    /**
     * Null until the first update runs, so getDisplayableFolios returns null before then. It is
     * replaced wholesale rather than edited, so this class does not change a list after handing it
     * out.
     */
    private List<Folio> _displayableFolios = null;
    /**
     * Null or empty means no filtering, because folioMatchesConstraint treats both as a match for
     * every folio.
     */
    private String _filterConstraint = null;

    private final SignalFactory.SignalImpl<Void> _changedSignal;
    
    /**
     * When the currentStateChangingOperation property changes and the new operation is a library
     * update or a sign-out, this attaches _updateDoneHandler to that operation's work-done signal
     * so the list is rebuilt after it finishes.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> propertyChanges) {
            for (PropertyChange<LibraryModel> change : propertyChanges) {
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    Operation operation = _libraryModel.getCurrentStateChangingOperation();
                    if (operation instanceof LibraryUpdate || operation instanceof SignOut) {
                        operation.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            // A failed update or sign-out leaves the current list untouched; only a run without a
            // throwable triggers a rebuild.
            if (operation.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    /**
     * Attached to a download's removed signal, so the rebuild happens when the download leaves the
     * operation list, whether or not it succeeded.
     */
    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {
        @Override
        public void onDispatch(Operation<FolioDownloadProgress> event) {
            updateDisplayableFoliosAsync();
        }
    };

    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            updateDisplayableFoliosAsync();
        }
    };

    /**
     * Looks only at the first operation of each added batch. Downloads and archives get a
     * removed-signal handler so the list is rebuilt once they leave; other operation types are
     * ignored.
     */
    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
        @SuppressWarnings("rawtypes")
        @Override
        public void onDispatch(List<Operation<?>> operationList) {
            Operation firstOperation = operationList.get(0);
            if (firstOperation != null) {
                if (firstOperation instanceof FolioDownload) {
                    FolioDownload operation = (FolioDownload)firstOperation;
                    operation.getRemovedSignal().add(_folioDownloadDoneHandler);
                } else if (firstOperation instanceof FolioArchive) {
                    FolioArchive operation = (FolioArchive)firstOperation;
                    operation.getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };
    
    @Inject
    public LibraryViewModel(SignalFactory signalFactory, LibraryModel libraryModel) {
        // Fills the @Inject fields from the application graph right away, because
        // _operationManager is used on the next line, while the injector's own injectMembers runs
        // only after the constructor returns.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);
        _changedSignal = signalFactory.createSignal();
        libraryModel.getChangedSignal().add(_changeHandler);
    }
    
    public SignalFactory.SignalImpl<Void> getChangedSignal() {
        return _changedSignal;
    }
    
    /**
     * Each signal handler goes through here, handing the filtering to _executor instead of doing
     * it inline.
     */
    public void updateDisplayableFoliosAsync() {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                updateDisplayableFolios();
            }
        });
    }

    public void updateDisplayableFolios() {
        // Reads the constraint once through the synchronized getter, so the whole pass uses one
        // value even if setFilterConstraint is called meanwhile.
        String filterConstraint = getFilterConstraint();
        
        // Copying the model's values into a new list means removals through the iterator never
        // touch the model's map.
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
        Iterator<Folio> iterator = folios.iterator();
        
        // The setting picks one of two keep rules, and both rules also require a filter match.
        if (_settingsService.isAdobeContentViewer()) {
            while (iterator.hasNext()) {
                Folio folio = iterator.next();
                // Keep any folio that is free or viewable and matches the filter
                boolean folioStateValid = folio.isFree() || folio.isViewable();
                boolean matchesFilter = folioMatchesConstraint(folio, filterConstraint);
                if (!(folioStateValid && matchesFilter)) {
                    iterator.remove();
                }
            }
        } else {
            while (iterator.hasNext()) {
                Folio folio = iterator.next();

                // Keep folios that are viewable, have a current state changing
                // operation (e.g. a download in progress), are free, have an
                // entitlement type or have a price, AND match the current search filter.
                boolean viewable = folio.isViewable() || folio.getCurrentStateChangingOperation() != null;
                boolean downloadable = folio.isFree() || !Strings.isNullOrEmpty(folio.getEntitlementType())
                        || !Strings.isNullOrEmpty(folio.getPrice());
                // Example: a folio that is not viewable, has no operation, is not free, and has an
                // empty entitlement type and price counts as disabled, and it is removed even if
                // it matches the filter.
                boolean disabled = !viewable && !downloadable;
                boolean matchesFilter = folioMatchesConstraint(folio, filterConstraint);
                if (disabled || !matchesFilter) {
                    iterator.remove();
                }
            }
        }
        
        // List.equals compares element by element in order, so sorting first lets the same folios
        // in the same order compare equal to the previous result.
        Collections.sort(folios, _folioComparator);
        // The signal fires with a null payload only when the list differs. The first pass always
        // fires, because no list equals the initial null.
        if (!folios.equals(_displayableFolios)) {
            _displayableFolios = folios;
            _changedSignal.dispatch(null);
        }
    }

    public List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }
    
    /**
     * Uppercases both sides and tests for a substring in the magazine title, folio number or
     * product ID, skipping null fields. Example: constraint "spr" becomes "SPR" and matches the
     * title "Spring Issue". A null or empty constraint matches every folio.
     */
    private boolean folioMatchesConstraint(Folio folio, CharSequence constraint) {
        boolean matches = true;
        if (constraint != null) {
            if (constraint.length() != 0) {
                String constraintString = constraint.toString().toUpperCase();
                matches = (folio.getMagazineTitle() != null && folio.getMagazineTitle().toUpperCase().contains(constraintString))
                        || (folio.getFolioNumber() != null && folio.getFolioNumber().toUpperCase().contains(constraintString))
                        || (folio.getProductId() != null && folio.getProductId().toUpperCase().contains(constraintString));
            }
        }
        return matches; 
    }  

    /**
     * Synchronized with getFilterConstraint so that a value set on one thread is seen by the
     * update running on the executor. Setting the filter alone does not rebuild the list.
     */
    public synchronized void setFilterConstraint(String filterConstraint) {
        _filterConstraint = filterConstraint;
    }

    public synchronized String getFilterConstraint() {
        return _filterConstraint;
    }    

    /**
     * Two dated folios are ordered with the later date first, because the compareTo result is
     * negated.
     */
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
        @Override
        public int compare(Folio a, Folio b) {  
            int comparisonResult;
            
            // Compare folios by date (newest first), then alphabetically by title,
            // then by folio number, then by stage flag (product ID is not used in
            // this sort, only as part of the search filter functionality).

            Date aDate = a.getDate();
            Date bDate = b.getDate();
            
            if (aDate == null && bDate == null) {
                comparisonResult = 0;
            } else if (aDate == null) {
                // A null date, title or folio number sorts ahead of any non-null one, so undated
                // folios lead the list.
                comparisonResult = -1;
            } else if (bDate == null) {
                comparisonResult = 1;
            } else {
                comparisonResult = -aDate.compareTo(bDate);
            }
            
            // The folio number and stage checks sit inside this block, yet each runs only while
            // the result is still zero, so the effective order is date, title, number, stage.
            if (comparisonResult == 0) {
                String aTitle = a.getMagazineTitle();
                String bTitle = b.getMagazineTitle();

                if (aTitle == null && bTitle == null) {
                    comparisonResult = 0;
                } else if (aTitle == null) {
                    comparisonResult = -1;
                } else if (bTitle == null) {
                    comparisonResult = 1;
                } else {
                    // Because case is ignored, two titles that differ only in case fall through to
                    // the folio-number comparison.
                    comparisonResult = aTitle.compareToIgnoreCase(bTitle);
                }

            if (comparisonResult == 0) {
                String aIssue = a.getFolioNumber();
                String bIssue = b.getFolioNumber();

                if (aIssue == null && bIssue == null) {
                    comparisonResult = 0;
                } else if (aIssue == null) {
                    comparisonResult = -1;
                } else if (bIssue == null) {
                    comparisonResult = 1;
                } else {
                    comparisonResult = aIssue.compareToIgnoreCase(bIssue);
                }
            }
            
                if (comparisonResult == 0) {
                    Boolean aIsStage = Boolean.valueOf(a.isStage());
                    Boolean bIsStage = Boolean.valueOf(b.isStage());
                    // The arguments are reversed so that true sorts before false: a stage folio
                    // comes ahead of a non-stage one that ties on everything else.
                    comparisonResult = bIsStage.compareTo(aIsStage);
                }
            }
            
            return comparisonResult;
        }
    };
}
