/*
 * Supplies and field-injects ContentFactory instances for Dagger's runtime graph. The linker first
 * calls attach, which looks up one binding per injected dependency by its class-name key, and only
 * after that can get or injectMembers run, since both read those bindings. get builds the object
 * with the no-argument constructor and then hands it to injectMembers, which copies one value from
 * each linked binding into the matching field.
 */
package com.syredor.mudolook.content;

import com.syredor.mudolook.folioview.controller.FolioViewUtils;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.image.BitmapFactory;
import com.syredor.mudolook.pdf.PdfManager;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ContentFactory>} implementation which injects the constructor
 * and the fields specified in {@code ContentFactory}.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory>
    implements MembersInjector<ContentFactory>, Provider<ContentFactory> {

  /**
   * Each field holds the linked binding for one dependency of ContentFactory; all stay null until
   * attach runs, so calling get or injectMembers earlier would throw a NullPointerException.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The first two keys identify this binding for provision and for members injection, and the
    // true flag marks it as a singleton, matching the @Singleton annotation on ContentFactory.
    super("com.syredor.mudolook.content.ContentFactory", "members/com.syredor.mudolook.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are the fully qualified class names of the field types, and ContentFactory.class is
    // passed as the requester so that a missing binding can be reported against it.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.syredor.mudolook.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.syredor.mudolook.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.syredor.mudolook.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.syredor.mudolook.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.syredor.mudolook.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.syredor.mudolook.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.syredor.mudolook.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is reported as a members-injection dependency and getBindings is left
    // untouched, because the constructor takes no arguments and all seven values arrive through
    // fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    // Construction and injection happen in two steps, so the fields read null inside the
    // constructor and are only set once injectMembers returns.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    // Fields are assigned directly, which works because they are package-private and this adapter
    // lives in the same package as ContentFactory.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
