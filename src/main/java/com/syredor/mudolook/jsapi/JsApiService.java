package com.syredor.mudolook.jsapi;

import com.google.common.base.Strings;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Base class for services exposed to JavaScript. One instance can serve several mediators, and
 * each of them receives every update.
 */
public abstract class JsApiService {
	protected boolean _active = false;

	/**
	 * A copy-on-write set lets sendUpdate iterate while a mediator is being added. Adding the same
	 * mediator twice keeps a single entry.
	 */
	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

	public abstract String getName();

	protected abstract JSONObject getInitJson();

	public JsApiService() {
	}

	public JSONObject onActivate() {
		return getInitJson();
	}

	/**
	 * Activates the service if it hasn't already been activated and
	 * registers the mediator. Returns the result of onActivate() on first
	 * activation, otherwise the init JSON data.
	 * @return init JSON data for the mediator
	 */
	public JSONObject activate(JsApiMediator mediator) {
		JSONObject json = null;

		_mediators.add(mediator);

		// onActivate runs at most once per service instance, so subclasses put their one-time
		// signal registration there.
		if (!_active) {
			_active = true;
			json = onActivate();
		} else {
			// Service is already active, but mediator wants data anyway
			json = getInitJson();
		}

		return json;
	}

	public void processAction(JsApiAction action) {
		if (action.action.equals("add")) {
			add(action);
		} else if (action.action.equals("call")) {
			call(action);
		} else {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
		}
	}

	protected void add(JsApiAction action) {
	}

	protected void call(JsApiAction action) {
	}

	protected void sendUpdate(JSONObject json) {
		sendUpdate(json, null);
	}

	protected void sendUpdate(JSONObject json, String path) {
		// Updates sent before the first activation are dropped.
		if (_active) {
			String fullPath = getName();

			// For example, getName() "libraryService" with path "folioMap" gives
			// "libraryService.folioMap". A null or empty path sends just the name.
			if (!Strings.isNullOrEmpty(path)) {
				fullPath += "." + path;
			}

			for (JsApiMediator mediator : _mediators) {
				mediator.sendJsonUpdate(json, fullPath);
			}
		}
	}
}
