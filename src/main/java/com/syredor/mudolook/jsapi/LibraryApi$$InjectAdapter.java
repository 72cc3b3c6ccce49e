/*
 * Builds and injects LibraryApi instances. attach resolves the LibraryModel binding and the
 * FolioApiService members binding, get passes the model to the LibraryApi constructor and then
 * injects members, and injectMembers hands the object to the FolioApiService binding because
 * LibraryApi declares no injected fields of its own.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.syredor.mudolook.jsapi.LibraryApi injections.
 */
public final class LibraryApi$$InjectAdapter
    extends Binding<LibraryApi>
    implements MembersInjector<LibraryApi>, Provider<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // The true flag marks this as a singleton binding, matching the @Singleton on LibraryApi, so
    // injection sites in the graph share one instance.
    super("com.syredor.mudolook.jsapi.LibraryApi", "members/com.syredor.mudolook.jsapi.LibraryApi", true, LibraryApi.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.syredor.mudolook.library.model.LibraryModel", LibraryApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.syredor.mudolook.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }
}
