/*
 * Supplies field injection for OpenLinkActionTask through Dagger's Binding and Linker API. The
 * linker first calls attach, which requests one binding per dependency by its class-name key.
 * getDependencies then reports all of them as members-injection dependencies. injectMembers copies
 * each binding's current value into the task's package-private fields. attach has to run before
 * injectMembers, because the six binding fields stay null until then.
 */
package com.syredor.mudolook.content.overlays.binding;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OverlayActionTasks$OpenLinkActionTask$$InjectAdapter extends Binding<OverlayActionTasks.OpenLinkActionTask> implements MembersInjector<OverlayActionTasks.OpenLinkActionTask> {
  private Binding<com.syredor.mudolook.folioview.controller.NavigationController> _navigationController;
  private Binding<com.syredor.mudolook.analytics.TrackerService> _trackerService;
  private Binding<com.syredor.mudolook.utils.ExternalIntentHandler> _externalIntentHandler;
  private Binding<com.syredor.mudolook.utils.FileUtils> _fileUtils;
  private Binding<com.syredor.mudolook.folioview.model.FolioViewModel> _folioViewModel;
  private Binding<com.syredor.mudolook.utils.concurrent.ThreadUtils> _threadUtils;

  public OverlayActionTasks$OpenLinkActionTask$$InjectAdapter() {
    // A null provide key together with a members/ key means this binding can only fill the fields
    // of a task that already exists and never constructs one; false marks it as not a singleton,
    // and the task class is recorded as the requester.
    super(null, "members/com.syredor.mudolook.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", false, com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name with no qualifier, and this task's
    // class is named as the one asking for it.
    _navigationController = (Binding<com.syredor.mudolook.folioview.controller.NavigationController>) linker.requestBinding("com.syredor.mudolook.folioview.controller.NavigationController", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
    _trackerService = (Binding<com.syredor.mudolook.analytics.TrackerService>) linker.requestBinding("com.syredor.mudolook.analytics.TrackerService", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
    _externalIntentHandler = (Binding<com.syredor.mudolook.utils.ExternalIntentHandler>) linker.requestBinding("com.syredor.mudolook.utils.ExternalIntentHandler", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
    _fileUtils = (Binding<com.syredor.mudolook.utils.FileUtils>) linker.requestBinding("com.syredor.mudolook.utils.FileUtils", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
    _folioViewModel = (Binding<com.syredor.mudolook.folioview.model.FolioViewModel>) linker.requestBinding("com.syredor.mudolook.folioview.model.FolioViewModel", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
    _threadUtils = (Binding<com.syredor.mudolook.utils.concurrent.ThreadUtils>) linker.requestBinding("com.syredor.mudolook.utils.concurrent.ThreadUtils", com.syredor.mudolook.content.overlays.binding.OverlayActionTasks.OpenLinkActionTask.class);
  }

  @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    // All six go into injectMembers and none into get, because the task receives them as fields
    // after it is built rather than through a constructor.
    injectMembers.add(_navigationController);
    injectMembers.add(_trackerService);
    injectMembers.add(_externalIntentHandler);
    injectMembers.add(_fileUtils);
    injectMembers.add(_folioViewModel);
    injectMembers.add(_threadUtils);
  }

  @Override public void injectMembers(OverlayActionTasks.OpenLinkActionTask object) {
    // Each get() is read when injection happens, so the task holds whatever instance each binding
    // provides at that moment; the assignments are independent of each other, so their order does
    // not matter.
    object._navigationController = _navigationController.get();
    object._trackerService = _trackerService.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._fileUtils = _fileUtils.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
  }
}
