/*
 * Exposes the library's folio collection to the JavaScript side as the service named
 * libraryService. On first activation it creates its signal handlers, subscribes them to the add
 * and remove signals of the model's folio map and wires per-folio signals for folios already
 * present, then supplies a snapshot of all folios. Later additions and removals are pushed as
 * folioMap updates listing added folio JSON or removed IDs, and per-folio changes are pushed under
 * a path keyed by folio ID. As a singleton, one instance serves every mediator that activates it.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
	private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
	private Signal.Handler<List<Folio>> _folioAddedHandler = null;

	private LibraryModel _libraryModel = null;

	@Inject
	LibraryApi(LibraryModel libraryModel) {
		// Set up objects available through the API
		_libraryModel = libraryModel;
	}

	@Override
	public String getName() {
		return "libraryService";
	}

	@Override
	public JSONObject onActivate() {
		// init() must run first: it creates the handlers added below, which are still null until
		// then.
		init();

		SignalingMap<String, Folio> folios = _libraryModel.getFolios();

		if (folios != null) {
			folios.getAddSignal().add(_folioAddedHandler);
			folios.getRemoveSignal().add(_folioRemovedHandler);

			for (Folio folio : folios.values()) {
				addFolioSignals(folio);
			}
		}

		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put("path", getName());

			JSONObject update = new JSONObject();
			JSONArray folios = new JSONArray();

			SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
			// Iterates a clone rather than the live map; a null folio map yields an empty folioMap
			// array.
			Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;

			if (folioMap != null) {
				for (Folio folio : folioMap.values()) {
					folios.put(getFolioJson(folio));
				}
			}

			update.put("folioMap", folios);
			json.put("update", update);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			// Returning null makes JsApiMediator leave this service out of the _initialize
			// message.
			json = null;
		}

		return json;
	}

	@Override
	protected void init() {
		super.init();

		_folioAddedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> args) {
				onFolioAdded(args);
			}
		};

		_folioRemovedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> args) {
				onFolioRemoved(args);
			}
		};
	}

	@Override
	protected void sendFolioUpdate(JSONObject folioJson, Folio folio)
			throws JSONException {

		JSONObject update = new JSONObject();
		update.put("update", folioJson);
		// Targets one folio; for ID abc the full path becomes libraryService.folioMap['abc'] once
		// sendUpdate prefixes the service name.
		sendUpdate(update, "folioMap['" + folio.getId() + "']");
	}

	private void sendFolioMapUpdate(JSONObject json)
			throws JSONException {
		sendUpdate(json, "folioMap");
	}

	private void onFolioAdded(List<Folio> folios) {
		try {
			JSONObject json = new JSONObject();
			JSONArray foliosJsonArray = new JSONArray();

			for (Folio folio : folios) {
				addFolioSignals(folio);
				foliosJsonArray.put(getFolioJson(folio));
			}

			json.put("add", foliosJsonArray);

			sendFolioMapUpdate(json);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	private void onFolioRemoved(List<Folio> folios) {
		try {
			JSONObject json = new JSONObject();
			JSONArray foliosJsonArray = new JSONArray();

			for (Folio folio : folios) {
				removeFolioSignals(folio);
				// Removed folios are sent by ID only, as a remove array under
				// libraryService.folioMap.
				foliosJsonArray.put(folio.getId());
			}

			json.put("remove", foliosJsonArray);

			sendFolioMapUpdate(json);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
