package com.syredor.mudolook.persistence;

import com.syredor.mudolook.entitlement.EntitlementService;
import com.syredor.mudolook.utils.FileUtils;
import com.syredor.mudolook.utils.SharedPreferencesFactory;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.syredor.mudolook.persistence.UpgradeHelper}.
 */
public final class UpgradeHelper$$InjectAdapter extends Binding<UpgradeHelper> implements MembersInjector<UpgradeHelper>, Provider<UpgradeHelper> {
  /**
   * These are filled by attach and must be set before get or injectMembers is called.
   */
  private Binding<SharedPreferencesFactory> _sharedPreferencesFactory;
  private Binding<EntitlementService> _entitlementService;
  private Binding<FileUtils> _fileUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public UpgradeHelper$$InjectAdapter() {
    // The final true marks the binding as a singleton, matching the @Singleton annotation on
    // UpgradeHelper.
    super("com.syredor.mudolook.persistence.UpgradeHelper", "members/com.syredor.mudolook.persistence.UpgradeHelper", true, UpgradeHelper.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names. Each request names UpgradeHelper as the one asking, so
    // a missing binding can be traced back to it.
    _sharedPreferencesFactory = (Binding<SharedPreferencesFactory>) linker.requestBinding("com.syredor.mudolook.utils.SharedPreferencesFactory", UpgradeHelper.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.syredor.mudolook.entitlement.EntitlementService", UpgradeHelper.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.syredor.mudolook.utils.FileUtils", UpgradeHelper.class);
    _backgroundExecutor = (Binding<BackgroundExecutor>) linker.requestBinding("com.syredor.mudolook.utils.concurrent.BackgroundExecutor", UpgradeHelper.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are field injections, so they are listed as member bindings, and no constructor
    // dependencies are added to getBindings.
    injectMembersBindings.add(_sharedPreferencesFactory);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_backgroundExecutor);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<UpgradeHelper>}.
   */
  @Override public UpgradeHelper get() {
    // The no-argument constructor leaves every @Inject field null until injectMembers runs.
    UpgradeHelper result = new UpgradeHelper();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<UpgradeHelper>}.
   */
  @Override public void injectMembers(UpgradeHelper object) {
    // Each dependency is resolved on every injection; whether the same instance comes back each
    // time depends on that binding.
    object._sharedPreferencesFactory = _sharedPreferencesFactory.get();
    object._entitlementService = _entitlementService.get();
    object._fileUtils = _fileUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
