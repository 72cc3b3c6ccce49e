/*
 * Declares the Dagger 1 module for application-wide objects: the MainApplication instance under
 * three keys, its graph and resources, and singleton services such as the database helper,
 * download manager, image loader and a scheduled thread pool. A module built with the one-argument
 * constructor holds the application, and most providers read it; the connectivity and image-loader
 * providers use MainApplication.getAppContext() instead. Two providers call back into the
 * application's graph, one to inject the database helper and one to fetch the authentication
 * service, so that graph must already exist when those bindings are first requested. The
 * annotation lists the classes the graph may inject and those whose static fields it sets.
 */
package com.syredor.mudolook;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.analytics.AnalyticsAppStartCloseMonitor;
import com.syredor.mudolook.analytics.AnalyticsFolioController;
import com.syredor.mudolook.analytics.AnalyticsOverlayTrackingMonitor;
import com.syredor.mudolook.analytics.OmnitureTracker;
import com.syredor.mudolook.analytics.TrackerService;
import com.syredor.mudolook.analytics.TrackerServiceUtils;
import com.syredor.mudolook.analytics.overlays.OverlayStartTracker;
import com.syredor.mudolook.analytics.overlays.OverlayTracker;
import com.syredor.mudolook.analytics.overlays.VideoOverlayTracker;
import com.syredor.mudolook.auth.AuthProgressDialogFactory;
import com.syredor.mudolook.auth.AuthenticationFragment;
import com.syredor.mudolook.auth.AuthenticationHandler;
import com.syredor.mudolook.auth.AuthenticationHandlerFactory;
import com.syredor.mudolook.auth.AuthenticationProvider;
import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.content.AssetView;
import com.syredor.mudolook.content.ContentFactory;
import com.syredor.mudolook.content.CrossfadeView;
import com.syredor.mudolook.content.HtmlAssetView;
import com.syredor.mudolook.content.MediaPlaybackManager;
import com.syredor.mudolook.content.MemoryManager;
import com.syredor.mudolook.content.RendererFactory;
import com.syredor.mudolook.content.delegates.ContentLifecycleDelegateFactory;
import com.syredor.mudolook.content.overlays.AnimatorSetFactory;
import com.syredor.mudolook.content.overlays.BackgroundAudioService;
import com.syredor.mudolook.content.overlays.ButtonOverlayView;
import com.syredor.mudolook.content.overlays.CrossfadeOverlayView;
import com.syredor.mudolook.content.overlays.CustomVideoControls;
import com.syredor.mudolook.content.overlays.CustomVideoView;
import com.syredor.mudolook.content.overlays.FullscreenCustomVideoControls;
import com.syredor.mudolook.content.overlays.FullscreenVideoActivity;
import com.syredor.mudolook.content.overlays.ImageOverlayView;
import com.syredor.mudolook.content.overlays.ImagePanOverlayView;
import com.syredor.mudolook.content.overlays.ImageSequenceOverlayView;
import com.syredor.mudolook.content.overlays.MultiStateOverlayView;
import com.syredor.mudolook.content.overlays.ScrollableFrameOverlayView;
import com.syredor.mudolook.content.overlays.SlideshowAnimator;
import com.syredor.mudolook.content.overlays.VideoOverlayView;
import com.syredor.mudolook.content.overlays.binding.OverlayActionTasks;
import com.syredor.mudolook.content.overlays.binding.OverlayBindingActionService;
import com.syredor.mudolook.content.overlays.web.WebOverlayView;
import com.syredor.mudolook.distribution.DistributionService;
import com.syredor.mudolook.entitlement.DirectEntitlementParser;
import com.syredor.mudolook.entitlement.DirectEntitlementService;
import com.syredor.mudolook.entitlement.EntitlementService;
import com.syredor.mudolook.entitlement.EntitlementXmlParser;
import com.syredor.mudolook.foliomodel.parser.FolioXmlReader;
import com.syredor.mudolook.folioview.FolioActivity;
import com.syredor.mudolook.folioview.controller.ArticleContentViewController;
import com.syredor.mudolook.folioview.controller.ArticleViewController;
import com.syredor.mudolook.folioview.controller.FolioViewController;
import com.syredor.mudolook.folioview.controller.FolioViewUtils;
import com.syredor.mudolook.folioview.controller.NavigationController;
import com.syredor.mudolook.folioview.controller.ViewControllerFactory;
import com.syredor.mudolook.folioview.model.ContentViewModel;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.folioview.model.VideoOverlayViewModel;
import com.syredor.mudolook.folioview.toc.TocListAdapter;
import com.syredor.mudolook.folioview.toc.TocListItemView;
import com.syredor.mudolook.folioview.toc.TocListView;
import com.syredor.mudolook.folioview.view.ArticleInfoView;
import com.syredor.mudolook.folioview.view.ScrollView2D;
import com.syredor.mudolook.image.BitmapFactory;
import com.syredor.mudolook.image.BitmapPool;
import com.syredor.mudolook.jsapi.AnalyticsApi;
import com.syredor.mudolook.jsapi.ConfigurationApi;
import com.syredor.mudolook.jsapi.DeviceApi;
import com.syredor.mudolook.jsapi.DialogApi;
import com.syredor.mudolook.jsapi.FolioDataApi;
import com.syredor.mudolook.jsapi.JsApiMediator;
import com.syredor.mudolook.jsapi.LibraryApi;
import com.syredor.mudolook.jsapi.LibraryApiMediator;
import com.syredor.mudolook.jsapi.ReadingApi;
import com.syredor.mudolook.jsapi.ReadingApiMediator;
import com.syredor.mudolook.jsapi.SettingsApi;
import com.syredor.mudolook.jsapi.TransactionApi;
import com.syredor.mudolook.library.CoverGridView;
import com.syredor.mudolook.library.CoverView;
import com.syredor.mudolook.library.EntitlementBannerView;
import com.syredor.mudolook.library.FolioOpenController;
import com.syredor.mudolook.library.HtmlLibraryView;
import com.syredor.mudolook.library.PreviewCachingStrategyFactory;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.library.model.LibraryViewModel;
import com.syredor.mudolook.library.operation.ArticleParse;
import com.syredor.mudolook.library.operation.BaseFolioDownload;
import com.syredor.mudolook.library.operation.BaseSectionDownload;
import com.syredor.mudolook.library.operation.DownloadManager;
import com.syredor.mudolook.library.operation.FolioArchive;
import com.syredor.mudolook.library.operation.FolioDownload;
import com.syredor.mudolook.library.operation.FolioParse;
import com.syredor.mudolook.library.operation.FolioPurchase;
import com.syredor.mudolook.library.operation.FolioUpdate;
import com.syredor.mudolook.library.operation.GetFolioInfo;
import com.syredor.mudolook.library.operation.LibraryUpdate;
import com.syredor.mudolook.library.operation.LoadPreview;
import com.syredor.mudolook.library.operation.OperationFactory;
import com.syredor.mudolook.library.operation.OperationManager;
import com.syredor.mudolook.library.operation.PartDownload;
import com.syredor.mudolook.library.operation.PersistenceUtils;
import com.syredor.mudolook.library.operation.RegisterReceipt;
import com.syredor.mudolook.library.operation.SectionDownload;
import com.syredor.mudolook.library.operation.SectionUpdate;
import com.syredor.mudolook.library.operation.SignIn;
import com.syredor.mudolook.library.operation.SignOut;
import com.syredor.mudolook.library.operation.StackDownloadManager;
import com.syredor.mudolook.library.operation.Subscribe;
import com.syredor.mudolook.library.operation.ViewFolio;
import com.syredor.mudolook.library.preview.FolioPreviewProvider;
import com.syredor.mudolook.library.preview.FolioPreviewProviderDependencyFactory;
import com.syredor.mudolook.library.settings.SettingsActivity;
import com.syredor.mudolook.library.settings.SettingsFragment;
import com.syredor.mudolook.library.settings.StorageSelectorFragment;
import com.syredor.mudolook.logging.LoggingService;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.model.FolioFactory;
import com.syredor.mudolook.model.OtherFolioPart;
import com.syredor.mudolook.model.Section;
import com.syredor.mudolook.model.Subscription;
import com.syredor.mudolook.net.HttpUrlConnectionFactory;
import com.syredor.mudolook.pdf.MuPdfLibrary;
import com.syredor.mudolook.pdf.PdfManager;
import com.syredor.mudolook.persistence.ApplicationOpenHelper;
import com.syredor.mudolook.persistence.ModelObjectCache;
import com.syredor.mudolook.persistence.PersistenceManager;
import com.syredor.mudolook.persistence.UpgradeHelper;
import com.syredor.mudolook.placeholder.SdcardBrowserActivity;
import com.syredor.mudolook.purchasing.PurchasingServiceFactory;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.signal.collection.SignalingArrayList;
import com.syredor.mudolook.signal.collection.SignalingHashMap;
import com.syredor.mudolook.utils.ActivityLifecycleService;
import com.syredor.mudolook.utils.AlertUtils;
import com.syredor.mudolook.utils.BitmapUtils;
import com.syredor.mudolook.utils.DeviceUtils;
import com.syredor.mudolook.utils.ExternalIntentHandler;
import com.syredor.mudolook.utils.FileUtils;
import com.syredor.mudolook.utils.FolioDescriptorUtils;
import com.syredor.mudolook.utils.HttpUtils;
import com.syredor.mudolook.utils.JsonUtils;
import com.syredor.mudolook.utils.MediaUtils;
import com.syredor.mudolook.utils.NetworkUtils;
import com.syredor.mudolook.utils.NotificationHelper;
import com.syredor.mudolook.utils.PreferencesService;
import com.syredor.mudolook.utils.RenditionUtils;
import com.syredor.mudolook.utils.SharedPreferencesFactory;
import com.syredor.mudolook.utils.StorageLocation;
import com.syredor.mudolook.utils.StorageLocationFactory;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;
import com.syredor.mudolook.utils.factories.ScrollerFactory;
import com.syredor.mudolook.utils.factories.StreamFactory;
import com.syredor.mudolook.utils.factories.ViewFactory;
import com.syredor.mudolook.web.WebViewUtils;
import com.syredor.mudolook.webview.DpsAbstractWebView;
import com.syredor.mudolook.webview.DpsWebViewClient;
import com.syredor.mudolook.webview.DpsWebViewGestureListener;
import com.syredor.mudolook.webview.DpsWebViewJavascriptInterface;
import com.syredor.mudolook.webview.InAppBrowserFragment;
import com.syredor.mudolook.webview.JavascriptEventToViewerGesture;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

@dagger.Module(
        injects = {
                ActivityLifecycleService.class,
                AlertUtils.class,
                AnalyticsAppStartCloseMonitor.class,
                AnalyticsApi.class,
                AnalyticsFolioController.class,
                AnalyticsOverlayTrackingMonitor.class,
                ApplicationOpenHelper.class,
                Article.class,
                ArticleContentViewController.class,
                ArticleInfoView.class,
                ArticleParse.class,
                ArticleViewController.class,
                AssetView.class,
                AuthenticationFragment.class,
                AuthenticationHandler.class,
                AuthenticationHandlerFactory.class,
                AuthProgressDialogFactory.class,
                BackgroundAudioService.class,
                BackgroundExecutor.class,
                BitmapFactory.class,
                BitmapPool.class,
                BitmapUtils.class,
                ButtonOverlayView.class,
                SettingsService.class,
                ContentFactory.class,
                ContentLifecycleDelegateFactory.class,
                ContentViewModel.class,
                CoverGridView.class,
                CoverView.class,
                CrossfadeOverlayView.class,
                CrossfadeView.class,
                CustomVideoControls.class,
                CustomVideoView.class,
                DeviceApi.class,
                ConfigurationApi.class,
                DeviceUtils.class,
                DialogApi.class,
                DirectEntitlementParser.class,
                DirectEntitlementService.class,
                DistributionService.class,
                DpsAbstractWebView.class,
                DpsWebViewClient.class,
                DpsWebViewGestureListener.class,
                DpsWebViewJavascriptInterface.class,
                EntitlementBannerView.class,
                EntitlementService.class,
                EntitlementXmlParser.class,
                ExternalIntentHandler.class,
                FileUtils.class,
                Folio.class,
                FolioActivity.class,
                FolioArchive.class,
                FolioDescriptorUtils.class,
                FolioFactory.class,
                FolioDataApi.class,
                FolioDownload.class,
                FolioOpenController.class,
                FolioParse.class,
                FolioPreviewProvider.class,
                FolioPreviewProviderDependencyFactory.class,
                FolioPurchase.class,
                FolioUpdate.class,
                FolioViewController.class,
                FolioViewModel.class,
                FolioViewUtils.class,
                FolioXmlReader.class,
                GetFolioInfo.class,
                FullscreenCustomVideoControls.class,
                FullscreenVideoActivity.class,
                HtmlLibraryFragment.class,
                HtmlLibraryView.class,
                HtmlAssetView.class,
                HttpUrlConnectionFactory.class,
                HttpUtils.class,
                ImageOverlayView.class,
                ImagePanOverlayView.class,
                ImageSequenceOverlayView.class,
                JavascriptEventToViewerGesture.class,
                JsApiMediator.class,
                JsonUtils.class,
                LibraryActivity.class,
                LibraryApi.class,
                LibraryApiMediator.class,
                LibraryModel.class,
                LibraryUpdate.class,
                LibraryViewModel.class,
                LoadPreview.class,
                LoggingService.class,
                MediaPlaybackManager.class,
                MediaUtils.class,
                MemoryManager.class,
                ModelObjectCache.class,
                MultiStateOverlayView.class,
                NativeLibraryFragment.class,
                NavigationController.class,
                NetworkUtils.class,
                NotificationHelper.class,
                OmnitureTracker.class,
                OperationFactory.class,
                OperationManager.class,
                OtherFolioPart.class,
                OverlayActionTasks.OpenLinkActionTask.class,
                OverlayActionTasks.ParallelActionTask.class,
                OverlayBindingActionService.class,
                OverlayStartTracker.class,
                OverlayTracker.class,
                PartDownload.class,
                PdfManager.class,
                PersistenceManager.class,
                PersistenceUtils.class,
                PreviewCachingStrategyFactory.class,
                PreferencesService.class,
                PurchasingServiceFactory.class,
                ReadingApi.class,
                ReadingApiMediator.class,
                RegisterReceipt.class,
                RendererFactory.class,
                RenditionUtils.class,
                ScrollableFrameOverlayView.class,
                ScrollerFactory.class,
                ScrollView2D.class,
                SdcardBrowserActivity.class,
                ViewerSdkService.SdkBinder.class,
                Section.class,
                SectionDownload.class,
                SectionUpdate.class,
                SettingsActivity.class,
                SettingsApi.class,
                SettingsFragment.class,
                SharedPreferencesFactory.class,
                SignalFactory.class,
                SignIn.class,
                SignOut.class,
                StorageLocation.class,
                StorageLocationFactory.class,
                StorageSelectorFragment.class,
                StorageUtils.class,
                InAppBrowserFragment.class,
                SlideshowAnimator.class,
                StackDownloadManager.class,
                StreamFactory.class,
                Subscription.class,
                Subscribe.class,
                TransactionApi.class,
                ThreadUtils.class,
                TocListAdapter.class,
                TocListView.class,
                TocListItemView.class,
                TrackerService.class,
                TrackerServiceUtils.class,
                UpgradeHelper.class,
                VideoOverlayTracker.class,
                VideoOverlayView.class,
                VideoOverlayViewModel.class,
                ViewControllerFactory.class,
                ViewerSdkService.class,
                ViewFactory.class,
                ViewFolio.class,
                WebOverlayView.class,
                WebViewActivity.class,
                WebViewUtils.class
        },
        library = true,
        staticInjections = {
                BitmapFactory.class,
                FolioViewUtils.class,
                BaseFolioDownload.class,
                BaseSectionDownload.class,
                FolioArchive.class,
                Article.class,
                Folio.class,
                MuPdfLibrary.class,
                OtherFolioPart.class,
                Section.class,
                SignalingHashMap.class,
                SignalingArrayList.class,
                Subscription.class,
                ARApp.class
        }
)
public class ApplicationModule {

    // Set only by the one-argument constructor and never reassigned here. The application,
    // context, graph, resources, database helper, download manager and authentication providers
    // all read it.
    private MainApplication _app;

    // MainApplication passes itself here so the providers can return it and reach its graph.
    public ApplicationModule(MainApplication app) {
        _app = app;
    }

    // Leaves _app null. A module built this way can still supply the executor, animator factory,
    // connectivity manager and image loader, which never touch the field.
    public ApplicationModule() {
    }

    // Application, MainApplication and Context all return this same field, so whichever type a
    // class asks for, it receives the one application object.
    @Provides
    Application provideApplication() {
        return _app;
    }

    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    // The Context bound here is the application itself, so classes can keep it for their whole
    // lifetime without holding on to an activity.
    @Provides
    Context provideContext() {
        return _app;
    }

    // Reads the graph from the application on each call instead of caching it; classes inject this
    // to look up further bindings on demand.
    @Provides
    ObjectGraph provideGraph() {
        return _app.getApplicationGraph();
    }

    @Provides
    Resources provideResources() {
        // No @Singleton: each request asks the application for its Resources again.
        return _app.getResources();
    }

    // Builds the ORMLite database helper. ORMLite creates the helper itself, so Dagger cannot
    // construct it and only fills in its members afterwards.
    @Provides
    @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // Must come before getHelper, because it tells OpenHelperManager which helper class to
        // instantiate on first use.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        // OpenHelperManager keeps one helper per process and counts each getHelper call; the
        // @Singleton binding limits this to one call per graph.
        ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // The helper was not made by Dagger, so its @Inject members are filled here by hand. This
        // works because ApplicationOpenHelper is listed in injects, and it needs the application
        // graph to be set already.
        _app.getApplicationGraph().inject(helper);
        return helper;
    }

    @Provides
    @Singleton
    DownloadManager provideDownloadManager() {
        // Binds the DownloadManager interface to StackDownloadManager, built with the application;
        // @Singleton means every injection site shares one manager.
        return new StackDownloadManager(_app);
    }

    @Provides
    @Singleton
    AnimatorSetFactory provideAnimatorSetFactory() {
        // No inputs; @Singleton gives every caller the same factory object.
        return new AnimatorSetFactory();
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        // Uses the static application context instead of _app. getSystemService returns Object, so
        // the result is cast to the ConnectivityManager that CONNECTIVITY_SERVICE yields.
        return (ConnectivityManager)MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
        // Picks the implementation from a settings flag: true fetches DistributionService from the
        // application graph and false fetches EntitlementService. Because the binding is
        // @Singleton, the flag is read once at the first request, and later changes to the setting
        // do not switch the provider.
        return settingsService.isAdobeContentViewer() ? _app.getApplicationGraph().get(DistributionService.class) : _app.getApplicationGraph().get(EntitlementService.class);
    }

    @Provides
    @Singleton
    ImageLoader provideImageLoader() {
        // Configures the library's process-wide ImageLoader and returns that same instance, so
        // this setup also governs code that calls ImageLoader.getInstance() directly.
        Context context = MainApplication.getAppContext();

        // By default, loaded images are written to the disk cache and kept out of the memory
        // cache, which holds fewer decoded bitmaps on the heap.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(false)
                .build();

        // Thread priority is Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal so loading
        // yields to other threads. Disk files go to the app's own cache directory with no size
        // limit. LIFO ordering starts the most recently queued image first, so new requests go
        // ahead of older backlog.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(defaultOptions)
                .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context), new Md5FileNameGenerator() {
                    // Cache file names are an MD5 of the URI with its query string removed, so
                    // URIs that differ only after the ? share one disk file.
                    @Override
                    public String generate(String imageUri) {
                        // cut off the query string
                        int queryStart = imageUri.indexOf("?");
                        // Example: cover.jpg?size=2 has ? at index 9, so substring(0, 9) keeps
                        // cover.jpg. With no ?, indexOf returns -1 and the URI is hashed
                        // unchanged.
                        if (queryStart >= 0) {
                            imageUri = imageUri.substring(0, queryStart);
                        }
                        // The parent generator turns the shortened URI into the file name.
                        return super.generate(imageUri);
                    }
                }))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Stores the configuration in the shared instance; @Singleton keeps this method to one
        // call per graph.
        ImageLoader.getInstance().init(config);
        // Returns the shared instance, the same object callers get from getInstance() anywhere in
        // the process.
        return ImageLoader.getInstance();
    }

    @Provides
    @Singleton
    ScheduledExecutorService provideScheduledExecutor() {
        // Six core threads stay alive between tasks and serve every class injected with
        // ScheduledExecutorService, one pool per graph. ThreadUtils supplies a thread factory
        // given the name ScheduledExecutor, and the pool uses it to create each thread.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
