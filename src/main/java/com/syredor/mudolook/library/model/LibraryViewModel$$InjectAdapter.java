/*
 * Lets Dagger construct and field-inject LibraryViewModel. attach must run first: it looks up one
 * binding per dependency by key, and get and injectMembers then read from those bindings. get
 * builds the object through its two-argument constructor and then fills its five injected fields.
 * getDependencies reports the constructor dependencies and the field dependencies in separate
 * sets. The LibraryModel key is requested twice, once for the constructor argument and once for
 * the _libraryModel field.
 */
package com.syredor.mudolook.library.model;

import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.library.operation.OperationManager;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.RenditionUtils;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<LibraryViewModel>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injectable constructor for {@link com.syredor.mudolook.library.model.LibraryViewModel}
 * <li>Fields injections for {@link com.syredor.mudolook.library.model.LibraryViewModel}
 * </ul>
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel>
    implements MembersInjector<LibraryViewModel>, Provider<LibraryViewModel> {
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<LibraryModel> libraryModelParameterBinding;
  private Binding<LibraryModel> libraryModelBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<RenditionUtils> renditionUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<OperationManager> operationManagerBinding;

  public LibraryViewModel$$InjectAdapter() {
    // The first key provides new instances and the second injects members into an existing one;
    // true marks the binding as a singleton, matching the @Singleton annotation on the class.
    super("com.syredor.mudolook.library.model.LibraryViewModel", "members/com.syredor.mudolook.library.model.LibraryViewModel", true, LibraryViewModel.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("com.syredor.mudolook.signal.SignalFactory", LibraryViewModel.class);
    libraryModelParameterBinding = (Binding<LibraryModel>) linker.requestBinding("com.syredor.mudolook.library.model.LibraryModel", LibraryViewModel.class);
    libraryModelBinding = (Binding<LibraryModel>) linker.requestBinding("com.syredor.mudolook.library.model.LibraryModel", LibraryViewModel.class);
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.syredor.mudolook.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
    renditionUtilsBinding = (Binding<RenditionUtils>) linker.requestBinding("com.syredor.mudolook.utils.RenditionUtils", LibraryViewModel.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("com.syredor.mudolook.configuration.SettingsService", LibraryViewModel.class);
    operationManagerBinding = (Binding<OperationManager>) linker.requestBinding("com.syredor.mudolook.library.operation.OperationManager", LibraryViewModel.class);
  }

  /**
   * Used internally to get dependencies when this is used as an unscoped provider.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings and field dependencies into injectMembersBindings,
    // mirroring the split between get and injectMembers.
    getBindings.add(signalFactoryBinding);
    getBindings.add(libraryModelParameterBinding);
    injectMembersBindings.add(libraryModelBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(renditionUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
    injectMembersBindings.add(operationManagerBinding);
  }

  @Override public LibraryViewModel get() {
    LibraryViewModel result = new LibraryViewModel(signalFactoryBinding.get(), libraryModelParameterBinding.get());
    // Fields are filled here only after the constructor has returned, so code inside the
    // constructor cannot rely on this call to have set them.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LibraryViewModel object) {
    object._libraryModel = libraryModelBinding.get();
    object._executor = executorBinding.get();
    object._renditionUtils = renditionUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
    object._operationManager = operationManagerBinding.get();
  }
}
