/*
 * Supplies FolioViewGestureDetector instances to Dagger. attach must run first to resolve the
 * Context and FolioViewGestureListener bindings through the Linker. getDependencies reports both
 * as dependencies, and get builds a new detector from their current values.
 */
package com.syredor.mudolook.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code FolioViewGestureDetector}.
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
  private Binding<Context> context;
  private Binding<FolioViewGestureListener> listener;

  public FolioViewGestureDetector$$InjectAdapter() {
    // Registers under both the provide key and the members key; the true flag marks the binding as
    // a singleton, matching the class's @Singleton.
    super("com.syredor.mudolook.folioview.gesture.FolioViewGestureDetector", "members/com.syredor.mudolook.folioview.gesture.FolioViewGestureDetector", true, FolioViewGestureDetector.class);
  }
  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
    listener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.syredor.mudolook.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(listener);
  }
  /**
   * Needs attach to have run first, since both bindings are null until then.
   */
  @Override public FolioViewGestureDetector get() {
    return new FolioViewGestureDetector(context.get(), listener.get());
  }
}
