/*
 * Fills the eight service fields of a LibraryApiMediator and then its inherited JsApiMediator
 * fields. attach resolves one binding per service type plus the JsApiMediator members binding,
 * getDependencies reports all nine as needed for member injection, and injectMembers copies each
 * service value into its field before delegating to the JsApiMediator binding for ThreadUtils.
 * There is no provider: the object must already exist, and it is injected when the JsApiMediator
 * constructor calls inject(this) on the application graph.
 */
package com.syredor.mudolook.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for com.syredor.mudolook.jsapi.LibraryApiMediator members.
 */
public final class LibraryApiMediator$$InjectAdapter
    extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // Null provide key and false singleton flag: this binding only injects members and never
    // builds a LibraryApiMediator.
    super(null, "members/com.syredor.mudolook.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.syredor.mudolook.jsapi.AuthenticationApi", LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.syredor.mudolook.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.syredor.mudolook.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.syredor.mudolook.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.syredor.mudolook.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.syredor.mudolook.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.syredor.mudolook.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.syredor.mudolook.jsapi.AnalyticsApi", LibraryApiMediator.class);
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.syredor.mudolook.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LibraryApiMediator object) {
    // Each get() yields the instance from that service's own binding; LibraryApi is
    // singleton-scoped, so every mediator receives the same object, which is why JsApiService
    // keeps a set of mediators.
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // Delegating here means one inject call on a LibraryApiMediator fills both its own service
    // fields and the inherited ThreadUtils.
    supertype.injectMembers(object);
  }
}
