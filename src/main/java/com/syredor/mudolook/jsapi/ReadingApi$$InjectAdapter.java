/*
 * Builds and injects ReadingApi instances. attach resolves the FolioViewModel binding and the
 * FolioApiService members binding, get constructs ReadingApi with the view model and injects
 * members, and injectMembers delegates entirely to the FolioApiService binding because ReadingApi
 * has no injected fields of its own.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.syredor.mudolook.jsapi.ReadingApi injections.
 */
public final class ReadingApi$$InjectAdapter
    extends Binding<ReadingApi>
    implements MembersInjector<ReadingApi>, Provider<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, matching @Singleton on ReadingApi.
    super("com.syredor.mudolook.jsapi.ReadingApi", "members/com.syredor.mudolook.jsapi.ReadingApi", true, ReadingApi.class);
  }

  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.syredor.mudolook.folioview.model.FolioViewModel", ReadingApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.syredor.mudolook.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The view model is a get dependency because it is a constructor argument, unlike the
    // inherited members.
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadingApi get() {
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }
}
