/*
 * Mirrors folio state to a page. Subclasses call init once, then addFolioSignals for each folio
 * they watch; each dispatch of a watched folio's changed signal becomes one full JSON snapshot
 * passed to sendFolioUpdate. All watched folios share one handler object, so removeFolioSignals
 * finds it by the same reference.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.library.operation.Operation;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.model.PropertyChange;
import com.syredor.mudolook.signal.Signal;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that publish folios: watches the folios it is given and sends each change.
 */
public abstract class FolioApiService extends JsApiService {
    /**
     * Null until init runs, so init must come before addFolioSignals or removeFolioSignals.
     */
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                onFolioChanged(changes);
            }
        };
    }

    protected void addFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null) {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * Receives the whole snapshot, never a diff; folioJson is null exactly when folio is null.
     */
    protected abstract void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException;

    /**
     * JSONObject.put drops a key whose value is null. Example: a folio with no date, no running
     * operation and a null productId gives only id, magazineTitle, folioNumber, isFree, price,
     * entitlementType, isStage and isViewable.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("productId", folio.getProductId());
        json.put("magazineTitle", folio.getMagazineTitle());
        json.put("folioNumber", folio.getFolioNumber());

        // Milliseconds since the epoch; left out when the folio has no date.
        Date date = folio.getDate();
        if (date != null) {
            json.put("date", date.getTime());
        }

        json.put("isFree", folio.isFree());
        json.put("price", folio.getPrice());
        json.put("entitlementType", folio.getEntitlementType());
        json.put("isStage", folio.isStage());
        json.put("isViewable", folio.isViewable());

        // The simple class name of the running state-changing operation, e.g. "FolioDownload".
        Operation<?> operation = folio.getCurrentStateChangingOperation();
        if (operation != null) {
            json.put("currentStateChangingOperation", operation.getClass().getSimpleName());
        }

        return json;
    }

    /**
     * One dispatch sends one update, however many properties it names.
     */
    private void onFolioChanged(List<PropertyChange<Folio>> changes) {
        // An empty list sends nothing.
        if (!changes.isEmpty()) {
            // Only the first entry is read; the objects of the other entries are ignored.
            Folio folio = changes.get(0).getObject();

            try {
                sendFolioUpdate(getFolioJson(folio), folio);
            } catch (JSONException e) {
                // A JSON failure is logged and only this update is skipped; later changes still
                // send.
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }
}
