/*
 * Registers ApplicationModule's provider methods with the Dagger 1 runtime and describes which
 * classes the module may inject. The runtime calls getBindings to fill a map from type-name keys
 * to binding objects, and each binding's get() forwards to the matching provide method on the one
 * module instance they all share. The AuthenticationProvider and ApplicationOpenHelper bindings
 * take inputs from other bindings. For those two, the linker must call attach before get() runs so
 * their dependency fields are set, and getDependencies reports those edges for graph validation.
 * Bindings whose provide methods carry @Singleton pass true as their singleton flag, so the graph
 * keeps the first instance they produce.
 */
package com.syredor.mudolook;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.syredor.mudolook.auth.AuthenticationProvider;
import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.content.overlays.AnimatorSetFactory;
import com.syredor.mudolook.folioview.controller.FolioViewUtils;
import com.syredor.mudolook.image.BitmapFactory;
import com.syredor.mudolook.library.operation.BaseFolioDownload;
import com.syredor.mudolook.library.operation.BaseSectionDownload;
import com.syredor.mudolook.library.operation.DownloadManager;
import com.syredor.mudolook.library.operation.FolioArchive;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.model.OtherFolioPart;
import com.syredor.mudolook.model.Section;
import com.syredor.mudolook.model.Subscription;
import com.syredor.mudolook.pdf.MuPdfLibrary;
import com.syredor.mudolook.persistence.ApplicationOpenHelper;
import com.syredor.mudolook.signal.collection.SignalingArrayList;
import com.syredor.mudolook.signal.collection.SignalingHashMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@link Module}s in the MainApplication application.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = { "members/com.syredor.mudolook.utils.ActivityLifecycleService", "members/com.syredor.mudolook.utils.AlertUtils", "members/com.syredor.mudolook.analytics.AnalyticsAppStartCloseMonitor", "members/com.syredor.mudolook.jsapi.AnalyticsApi", "members/com.syredor.mudolook.analytics.AnalyticsFolioController", "members/com.syredor.mudolook.analytics.AnalyticsOverlayTrackingMonitor", "members/com.syredor.mudolook.persistence.ApplicationOpenHelper", "members/com.syredor.mudolook.model.Article", "members/com.syredor.mudolook.folioview.controller.ArticleContentViewController", "members/com.syredor.mudolook.folioview.view.ArticleInfoView", "members/com.syredor.mudolook.library.operation.ArticleParse", "members/com.syredor.mudolook.folioview.controller.ArticleViewController", "members/com.syredor.mudolook.content.AssetView", "members/com.syredor.mudolook.auth.AuthenticationFragment", "members/com.syredor.mudolook.auth.AuthenticationHandler", "members/com.syredor.mudolook.auth.AuthenticationHandlerFactory", "members/com.syredor.mudolook.auth.AuthProgressDialogFactory", "members/com.syredor.mudolook.content.overlays.BackgroundAudioService", "members/com.syredor.mudolook.utils.concurrent.BackgroundExecutor", "members/com.syredor.mudolook.image.BitmapFactory", "members/com.syredor.mudolook.image.BitmapPool", "members/com.syredor.mudolook.utils.BitmapUtils", "members/com.syredor.mudolook.content.overlays.ButtonOverlayView", "members/com.syredor.mudolook.configuration.SettingsService", "members/com.syredor.mudolook.content.ContentFactory", "members/com.syredor.mudolook.content.delegates.ContentLifecycleDelegateFactory", "members/com.syredor.mudolook.folioview.model.ContentViewModel", "members/com.syredor.mudolook.library.CoverGridView", "members/com.syredor.mudolook.library.CoverView", "members/com.syredor.mudolook.content.overlays.CrossfadeOverlayView", "members/com.syredor.mudolook.content.CrossfadeView", "members/com.syredor.mudolook.content.overlays.CustomVideoControls", "members/com.syredor.mudolook.content.overlays.CustomVideoView", "members/com.syredor.mudolook.jsapi.DeviceApi", "members/com.syredor.mudolook.jsapi.ConfigurationApi", "members/com.syredor.mudolook.utils.DeviceUtils", "members/com.syredor.mudolook.jsapi.DialogApi", "members/com.syredor.mudolook.entitlement.DirectEntitlementParser", "members/com.syredor.mudolook.entitlement.DirectEntitlementService", "members/com.syredor.mudolook.distribution.DistributionService", "members/com.syredor.mudolook.webview.DpsAbstractWebView", "members/com.syredor.mudolook.webview.DpsWebViewClient", "members/com.syredor.mudolook.webview.DpsWebViewGestureListener", "members/com.syredor.mudolook.webview.DpsWebViewJavascriptInterface", "members/com.syredor.mudolook.library.EntitlementBannerView", "members/com.syredor.mudolook.entitlement.EntitlementService", "members/com.syredor.mudolook.entitlement.EntitlementXmlParser", "members/com.syredor.mudolook.utils.ExternalIntentHandler", "members/com.syredor.mudolook.utils.FileUtils", "members/com.syredor.mudolook.model.Folio", "members/com.syredor.mudolook.folioview.FolioActivity", "members/com.syredor.mudolook.library.operation.FolioArchive", "members/com.syredor.mudolook.utils.FolioDescriptorUtils", "members/com.syredor.mudolook.model.FolioFactory", "members/com.syredor.mudolook.jsapi.FolioDataApi", "members/com.syredor.mudolook.library.operation.FolioDownload", "members/com.syredor.mudolook.library.FolioOpenController", "members/com.syredor.mudolook.library.operation.FolioParse", "members/com.syredor.mudolook.library.preview.FolioPreviewProvider", "members/com.syredor.mudolook.library.preview.FolioPreviewProviderDependencyFactory", "members/com.syredor.mudolook.library.operation.FolioPurchase", "members/com.syredor.mudolook.library.operation.FolioUpdate", "members/com.syredor.mudolook.folioview.controller.FolioViewController", "members/com.syredor.mudolook.folioview.model.FolioViewModel", "members/com.syredor.mudolook.folioview.controller.FolioViewUtils", "members/com.syredor.mudolook.foliomodel.parser.FolioXmlReader", "members/com.syredor.mudolook.library.operation.GetFolioInfo", "members/com.syredor.mudolook.content.overlays.FullscreenCustomVideoControls", "members/com.syredor.mudolook.content.overlays.FullscreenVideoActivity", "members/com.syredor.mudolook.HtmlLibraryFragment", "members/com.syredor.mudolook.library.HtmlLibraryView", "members/com.syredor.mudolook.content.HtmlAssetView", "members/com.syredor.mudolook.net.HttpUrlConnectionFactory", "members/com.syredor.mudolook.utils.HttpUtils", "members/com.syredor.mudolook.content.overlays.ImageOverlayView", "members/com.syredor.mudolook.content.overlays.ImagePanOverlayView", "members/com.syredor.mudolook.content.overlays.ImageSequenceOverlayView", "members/com.syredor.mudolook.webview.JavascriptEventToViewerGesture", "members/com.syredor.mudolook.jsapi.JsApiMediator", "members/com.syredor.mudolook.utils.JsonUtils", "members/com.syredor.mudolook.LibraryActivity", "members/com.syredor.mudolook.jsapi.LibraryApi", "members/com.syredor.mudolook.jsapi.LibraryApiMediator", "members/com.syredor.mudolook.library.model.LibraryModel", "members/com.syredor.mudolook.library.operation.LibraryUpdate", "members/com.syredor.mudolook.library.model.LibraryViewModel", "members/com.syredor.mudolook.library.operation.LoadPreview", "members/com.syredor.mudolook.logging.LoggingService", "members/com.syredor.mudolook.content.MediaPlaybackManager", "members/com.syredor.mudolook.utils.MediaUtils", "members/com.syredor.mudolook.content.MemoryManager", "members/com.syredor.mudolook.persistence.ModelObjectCache", "members/com.syredor.mudolook.content.overlays.MultiStateOverlayView", "members/com.syredor.mudolook.NativeLibraryFragment", "members/com.syredor.mudolook.folioview.controller.NavigationController", "members/com.syredor.mudolook.utils.NetworkUtils", "members/com.syredor.mudolook.utils.NotificationHelper", "members/com.syredor.mudolook.analytics.OmnitureTracker", "members/com.syredor.mudolook.library.operation.OperationFactory", "members/com.syredor.mudolook.library.operation.OperationManager", "members/com.syredor.mudolook.model.OtherFolioPart", "members/com.syredor.mudolook.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/com.syredor.mudolook.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/com.syredor.mudolook.content.overlays.binding.OverlayBindingActionService", "members/com.syredor.mudolook.analytics.overlays.OverlayStartTracker", "members/com.syredor.mudolook.analytics.overlays.OverlayTracker", "members/com.syredor.mudolook.library.operation.PartDownload", "members/com.syredor.mudolook.pdf.PdfManager", "members/com.syredor.mudolook.persistence.PersistenceManager", "members/com.syredor.mudolook.library.operation.PersistenceUtils", "members/com.syredor.mudolook.library.PreviewCachingStrategyFactory", "members/com.syredor.mudolook.utils.PreferencesService", "members/com.syredor.mudolook.purchasing.PurchasingServiceFactory", "members/com.syredor.mudolook.jsapi.ReadingApi", "members/com.syredor.mudolook.jsapi.ReadingApiMediator", "members/com.syredor.mudolook.library.operation.RegisterReceipt", "members/com.syredor.mudolook.content.RendererFactory", "members/com.syredor.mudolook.utils.RenditionUtils", "members/com.syredor.mudolook.content.overlays.ScrollableFrameOverlayView", "members/com.syredor.mudolook.utils.factories.ScrollerFactory", "members/com.syredor.mudolook.folioview.view.ScrollView2D", "members/com.syredor.mudolook.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/com.syredor.mudolook.model.Section", "members/com.syredor.mudolook.library.operation.SectionDownload", "members/com.syredor.mudolook.library.operation.SectionUpdate", "members/com.syredor.mudolook.library.settings.SettingsActivity", "members/com.syredor.mudolook.jsapi.SettingsApi", "members/com.syredor.mudolook.library.settings.SettingsFragment", "members/com.syredor.mudolook.utils.SharedPreferencesFactory", "members/com.syredor.mudolook.signal.SignalFactory", "members/com.syredor.mudolook.library.operation.SignIn", "members/com.syredor.mudolook.library.operation.SignOut", "members/com.syredor.mudolook.utils.StorageLocation", "members/com.syredor.mudolook.utils.StorageLocationFactory", "members/com.syredor.mudolook.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/com.syredor.mudolook.webview.InAppBrowserFragment", "members/com.syredor.mudolook.content.overlays.SlideshowAnimator", "members/com.syredor.mudolook.library.operation.StackDownloadManager", "members/com.syredor.mudolook.utils.factories.StreamFactory", "members/com.syredor.mudolook.model.Subscription", "members/com.syredor.mudolook.library.operation.Subscribe", "members/com.syredor.mudolook.jsapi.TransactionApi", "members/com.syredor.mudolook.utils.concurrent.ThreadUtils", "members/com.syredor.mudolook.folioview.toc.TocListAdapter", "members/com.syredor.mudolook.folioview.toc.TocListView", "members/com.syredor.mudolook.folioview.toc.TocListItemView", "members/com.syredor.mudolook.analytics.TrackerService", "members/com.syredor.mudolook.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/com.syredor.mudolook.persistence.UpgradeHelper", "members/com.syredor.mudolook.analytics.overlays.VideoOverlayTracker", "members/com.syredor.mudolook.content.overlays.VideoOverlayView", "members/com.syredor.mudolook.folioview.model.VideoOverlayViewModel", "members/com.syredor.mudolook.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/com.syredor.mudolook.utils.factories.ViewFactory", "members/com.syredor.mudolook.library.operation.ViewFolio", "members/com.syredor.mudolook.content.overlays.web.WebOverlayView", "members/com.syredor.mudolook.WebViewActivity", "members/com.syredor.mudolook.web.WebViewUtils" };
  private static final Class<?>[] STATIC_INJECTIONS = { BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class, FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class, Section.class, SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class };
  /**
   * Empty because ApplicationModule includes no other modules, so this adapter contributes only
   * the bindings it registers in getBindings.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  /**
   * Hands the three tables and the module flags to ModuleAdapter; the flags line up with the
   * annotation on ApplicationModule, which sets library = true and leaves overrides off.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true );
  }

  /**
   * Used when a graph is created from the module class instead of an instance. The no-argument
   * constructor leaves the application field unset. The providers that read it therefore only work
   * when the graph is built with a module constructed around MainApplication.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    // Application, MainApplication and Context are three keys whose providers return the same
    // stored field, so all three resolve to one object.
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("com.syredor.mudolook.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Binding ObjectGraph lets injected classes reach the application graph and look up further
    // types while running.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // ApplicationOpenHelper and AuthenticationProvider are the two keys whose adapters depend on
    // other bindings; each other adapter calls a provider method with no arguments.
    map.put("com.syredor.mudolook.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("com.syredor.mudolook.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("com.syredor.mudolook.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("com.syredor.mudolook.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    /**
     * Module instance whose provider method get() calls; it is the same object handed to every
     * adapter in getBindings.
     */
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Arguments, in order: the key this binding serves, null because it offers no members
      // injection, true to mark it singleton as @Singleton does on provideScheduledExecutor, and a
      // method description used when reporting which binding needed a dependency.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.syredor.mudolook.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // A library binding is not reported when no injection site consumes it, which the module
      // permits through library = true.
      setLibrary(true);
    }

    /**
     * Creates a new pool on every call; only the singleton flag set above keeps the graph to the
     * first executor.
     */
    @Override public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // The singleton flag is true, matching @Singleton on provideImageLoader, so the graph keeps
      // the first loader returned.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.syredor.mudolook.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The first call also initializes the process-wide ImageLoader, a side effect of
     * provideImageLoader and not just a lookup.
     */
    @Override public ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    /**
     * Filled by attach and null before it runs, so get() depends on the linker having attached
     * this binding first.
     */
    private Binding<SettingsService> settingsService;

    private final ApplicationModule module;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("com.syredor.mudolook.auth.AuthenticationProvider", null, true, "com.syredor.mudolook.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for the SettingsService binding and names ApplicationModule as the
      // requester, so a missing binding is reported against this module. The returned binding may
      // not be linked yet; the linker finishes it before the graph hands out objects.
      settingsService = (Binding<SettingsService>) linker.requestBinding("com.syredor.mudolook.configuration.SettingsService", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists SettingsService as a provision dependency so graph validation can detect missing or
      // cyclic bindings. Nothing goes into injectMembersBindings because the provider receives a
      // finished SettingsService instead of injecting one.
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Resolves SettingsService through its binding, then lets the module choose the provider;
      // with the singleton flag set, that choice is made once and the result kept.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton, matching @Singleton on provideConnectivityManager.
      super("android.net.ConnectivityManager", null, true, "com.syredor.mudolook.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // Forwards to a provider that reads the static application context instead of the module's
      // application field.
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton, matching @Singleton on provideAnimatorSetFactory.
      super("com.syredor.mudolook.content.overlays.AnimatorSetFactory", null, true, "com.syredor.mudolook.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      // The provider builds a new AnimatorSetFactory on each call; the singleton flag keeps the
      // graph to one.
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // The key is the DownloadManager interface, not the concrete class the provider builds.
      super("com.syredor.mudolook.library.operation.DownloadManager", null, true, "com.syredor.mudolook.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      // Returns a StackDownloadManager, so any site asking for DownloadManager receives that
      // implementation.
      return module.provideDownloadManager();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    /**
     * Resolved from the Context key, which this module binds to the application, so the helper is
     * opened with the application context.
     */
    private Binding<Context> appContext;

    private final ApplicationModule module;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // Singleton, matching @Singleton on providesApplicationOpenHelper.
      super("com.syredor.mudolook.persistence.ApplicationOpenHelper", null, true, "com.syredor.mudolook.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the Context binding; as with SettingsService above, this must happen before get()
      // can dereference appContext.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports Context as a dependency so validation knows this helper cannot be made without it.
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Fetches Context, then the module opens the database helper and injects its members; the
      // singleton flag limits this to one run per graph.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false because provideResources has no @Singleton, so every request
      // calls the module, which asks the application for its Resources.
      super("android.content.res.Resources", null, false, "com.syredor.mudolook.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      // Depends on the module holding the application; a module made by newModule has none.
      return module.provideResources();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not singleton: each request reads the graph the application holds at that moment.
      super("dagger.ObjectGraph", null, false, "com.syredor.mudolook.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      // Returns whatever graph MainApplication stores when called, which need not be the graph
      // that owns this binding.
      return module.provideGraph();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // No caching is needed here because the module returns the same stored application on every
      // call.
      super("android.content.Context", null, false, "com.syredor.mudolook.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Gives the application object typed as Context.
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // The MainApplication key lets classes use app-specific methods without casting a Context.
      super("com.syredor.mudolook.MainApplication", null, false, "com.syredor.mudolook.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      // Same object as the Application and Context bindings.
      return module.provideMainApplication();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // Not singleton, for the same reason as the Context binding.
      super("android.app.Application", null, false, "com.syredor.mudolook.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      // Same stored object as the MainApplication and Context bindings.
      return module.provideApplication();
    }
  }
}
