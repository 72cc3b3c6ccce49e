/*
 * Exposes the folio currently being viewed to the JavaScript side as the service named
 * readingService. First activation creates the change handler, wires per-folio signals for the
 * current folio and subscribes to the view model's current-folio signal. When the current folio
 * changes, signals move from the old folio to the new one and the new folio's JSON is pushed;
 * per-folio changes are pushed under readingService.currentFolio.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.signal.ChangeSignalMessage;
import com.syredor.mudolook.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
	private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

	private FolioViewModel _folioViewModel = null;

	@Inject
	public ReadingApi(FolioViewModel folioViewModel) {
		_folioViewModel = folioViewModel;
	}

	@Override
	public String getName() {
		return "readingService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject json = null;

		try {
			json = getFolioUpdateJson(getCurrentFolio());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			json = null;
		}

		return json;
	}

	@Override
	public JSONObject onActivate() {
		// init() creates _currentFolioChanged, so it must come before that handler is added to the
		// signal.
		init();

		addFolioSignals(getCurrentFolio());
		_folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

		return super.onActivate();
	}

	@Override
	protected void sendFolioUpdate(JSONObject folioJson, Folio folio)
			throws JSONException {

		JSONObject update = new JSONObject();
		update.put("update", folioJson);
		sendUpdate(update, "currentFolio");
	}

	@Override
	protected void init() {
		super.init();

		_currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
			@Override
			public void onDispatch(ChangeSignalMessage<Folio> args) {
				onCurrentFolioChanged(args.getOldValue(), args.getNewValue());
			}
		};
	}

	private Folio getCurrentFolio() {
		return _folioViewModel.getCurrentFolio();
	}

	private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
		removeFolioSignals(oldFolio);

		// A null new folio only drops the old folio's signals; nothing is sent to the bridge.
		if (newFolio != null) {
			addFolioSignals(newFolio);

			try {
				// With no path, sendUpdate uses readingService, the same value this JSON already
				// carries under path, which JsApiMediator then overwrites.
				sendUpdate(getFolioUpdateJson(newFolio));
			} catch (JSONException e) {
				DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			}
		}
	}

	private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("path", getName());
		JSONObject update = new JSONObject();
		update.put("currentFolio", getFolioJson(folio));
		json.put("update", update);
		return json;
	}
}
