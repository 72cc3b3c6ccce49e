/*
 * Supplies field injection for ParallelActionTask, which needs only the background executor it
 * runs its children on. attach requests that binding by its class-name key, getDependencies lists
 * it as a members-injection dependency, and injectMembers stores the provided executor in the
 * task's field. attach must come first, since the binding field is null before it runs.
 */
package com.syredor.mudolook.content.overlays.binding;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OverlayActionTasks$ParallelActionTask$$InjectAdapter extends Binding<OverlayActionTasks.ParallelActionTask> implements MembersInjector<OverlayActionTasks.ParallelActionTask> {
  private Binding<com.syredor.mudolook.utils.concurrent.BackgroundExecutor> _backgroundExecutor;

  public OverlayActionTasks$ParallelActionTask$$InjectAdapter() {
    // The null provide key means this binding injects an existing task and never creates one;
    // false means it is not a singleton.
    super(null, "members/com.syredor.mudolook.content.overlays.binding.OverlayActionTasks$ParallelActionTask", false, com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.ParallelActionTask.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _backgroundExecutor = (Binding<com.syredor.mudolook.utils.concurrent.BackgroundExecutor>) linker.requestBinding("com.syredor.mudolook.utils.concurrent.BackgroundExecutor", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.ParallelActionTask.class);
  }

  @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    injectMembers.add(_backgroundExecutor);
  }

  @Override public void injectMembers(OverlayActionTasks.ParallelActionTask object) {
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
