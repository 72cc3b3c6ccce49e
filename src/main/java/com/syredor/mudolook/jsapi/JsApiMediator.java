package com.syredor.mudolook.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.utils.Version;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Connects one WebView's JavaScript bridge to the registered JsApiService instances. Messages
 * arrive through out(), and results go back as javascript: URLs loaded into the WebView.
 */
public class JsApiMediator {
	/** Maximum size of JSON message chunks. */
	public static int MESSAGE_CHUNK_SIZE = (1024 * 1024);

	/** Map of all services this mediator communicates with */
	protected Map<String, JsApiService> _services =
		new LinkedHashMap<String, JsApiService>();

	/** Bridge location used to push upates down */
	private String _bridgeLocation = null;

	/** Version of the JS API */
	private Version _apiVersion = null;

	/** ID of the JS API */
	private String _apiId = null;

	/** Whether or not we can send partial JSON data to the JS API */
	private Boolean _canSendPartialInput = null;

	/** WebView we'll send updates to */
	private WebView _webView = null;

	@Inject
	ThreadUtils _threadUtils;

	public JsApiMediator(WebView webView) {
		_webView = webView;

		// Injection runs inside the constructor, so injected fields, including a subclass's, are
		// set before the subclass constructor body runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	/**
	 * JavaScript bridge process request API method. Handles a single
	 * JSON object as well as an array of JSON objects.
	 * @param jsonData String with valid JSON data
	 */
	@JavascriptInterface
	public void out(String jsonData) {
		Object json = null;

		try {
			json = new JSONTokener(jsonData).nextValue();

			// A top-level value that is neither an array nor an object, such as a bare number or
			// string, is ignored without a log entry.
			if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) json;

				int length = jsonArray.length();

				// A JSONException on any element ends the loop. Elements before it have already
				// been processed.
				for(int i = 0; i < length; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					processJson(jsonObj);
				}
			} else if (json instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) json;
				processJson(jsonObj);
			}
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", jsonData);
		}
	}

	/**
	 * Called by a JS service to send updates to the bridge
	 * @param json update data
	 * @param path path the update applies to
	 */
	public void sendJsonUpdate(JSONObject json, String path) {
		try {
			// This changes the caller's object. When a service sends one JSONObject through
			// several mediators, each one writes the same path key onto it.
			json.put("path", path);

			JSONArray jsonArray = new JSONArray();
			jsonArray.put(json);

			// Updates are always wrapped in a one-element array, the same array shape that
			// _initialize sends.
			sendToBridge(jsonArray, "_update");
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	/**
	 * Subclasses return the event type that marks the JS API as ready. processJson compares
	 * incoming events against it.
	 */
	protected String getJsApiReadyEventType() {
		return "";
	}

	protected String getJsApiActionsEventType() {
		return "";
	}

	/**
	 * Activates services in registration order, since _services is a LinkedHashMap. All non-null
	 * init payloads go out in a single _initialize message, and services returning null are left
	 * out.
	 */
	private void initializeServices() {
		JSONArray jsonArray = new JSONArray();

		for (JsApiService service : _services.values()) {
			JSONObject serviceData = service.activate(this);

			if (serviceData != null) {
				jsonArray.put(serviceData);
			}
		}

		sendToBridge(jsonArray, "_initialize");
	}

	private void processJson(JSONObject jsonObj) throws JSONException {
		JSONObject eventData = jsonObj.getJSONObject("event");
		String type = eventData.getString("type");

		// This event must arrive before anything is sent, because _bridgeLocation is the target
		// object in the javascript: URL.
		if (type.equals("BridgeInitialized")) {
			_bridgeLocation = eventData.getString("bridgeLocation");
		} else if (type.equals(getJsApiReadyEventType())){
			_apiVersion = Version.fromString(eventData.getString("version"));
			_apiId = eventData.getString("id");

			DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s",
                    getJsApiReadyEventType(), _apiVersion, _apiId);

			// Each ready event initializes again. Services that are already active then return
			// getInitJson() instead of running onActivate().
			initializeServices();
		} else if (type.equals(getJsApiActionsEventType())) {
			JSONArray actionDataArray = eventData.getJSONArray("actions");
			int length = actionDataArray.length();

			for (int i = 0; i < length; i++) {
				JSONObject actionData = actionDataArray.getJSONObject(i);
				JsApiAction action = new JsApiAction(actionData);

				// Actions for a destination with no registered service are dropped without a log
				// entry.
				if (_services.containsKey(action.getDestination())) {
					JsApiService service = _services.get(action.getDestination());
					service.processAction(action);
				}
			}
		}
	}

	private boolean canSendPartialInput() {
		// Computed once from the version set by the ready event, then cached. For example, 1.0
		// gives false and 1.1 gives true.
		if (_canSendPartialInput == null) {
			// Partial input is only supported by API versions above 1.0
			_canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
		}

		return _canSendPartialInput;
	}

	private void sendToBridge(JSONArray jsonArray, final String method) {
		final String messageString = jsonArray.toString();

		if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
		}

		// WebView calls must run on the UI thread, while @JavascriptInterface methods such as
		// out() run on a background thread.
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The JSON text is placed directly into the script as a JavaScript literal, and
				// method is quoted as a string. Locale.US keeps the formatting independent of the
				// device locale.
				_webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')",
						_bridgeLocation, messageString, method));
			}
		});
	}

	public String getId() {
		return _apiId;
	}
}
