package com.syredor.mudolook.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Wires the library-facing services to a WebView bridge and tells the base mediator which event
 * types mark the library API as ready and as carrying actions.
 */
public class LibraryApiMediator extends JsApiMediator {
	@Inject
	AnalyticsApi _analyticsApi;

	@Inject
	AuthenticationApi _authenticationApi;

	@Inject
	ConfigurationApi _configurationApi;

	@Inject
	DeviceApi _deviceApi;

	@Inject
	DialogApi _dialogApi;

	@Inject
	LibraryApi _libraryApi;

	@Inject
	SettingsApi _settingsApi;

	@Inject
	TransactionApi _transactionApi;

	public LibraryApiMediator(WebView webView) {
		super(webView);

		// These fields are non-null here only because the super constructor's inject(this) filled
		// them; having no initializers, they are not reset afterwards. The LinkedHashMap keeps
		// this insertion order, which decides the order of activation.
		_services.put(_authenticationApi.getName(), _authenticationApi);
		_services.put(_libraryApi.getName(), _libraryApi);

		_services.put(_transactionApi.getName(), _transactionApi);
		_services.put(_dialogApi.getName(), _dialogApi);
		_services.put(_deviceApi.getName(), _deviceApi);
		_services.put(_configurationApi.getName(), _configurationApi);
		_services.put(_analyticsApi.getName(), _analyticsApi);
		_services.put(_settingsApi.getName(), _settingsApi);
	}

	@Override
	protected String getJsApiReadyEventType() {
		return "LibraryAPIReady";
	}

	@Override
	protected String getJsApiActionsEventType() {
		return "LibraryAPIActions";
	}
}
