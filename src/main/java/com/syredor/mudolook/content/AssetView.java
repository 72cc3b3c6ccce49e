/*
 * The constructor injects its dependencies, then queues the renderer on the background executor. A
 * non-null bitmap is passed back to the UI thread and set on the view. Only then is the lifecycle
 * delegate switched to READY, which dispatches its ready signal to handlers such as CrossfadeView.
 */
package com.syredor.mudolook.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.content.delegates.ContentLifecycleDelegate;
import com.syredor.mudolook.content.delegates.IContentLifecycle;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.foliomodel.Asset;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows the bitmap its renderer gives, and is ready once it shows it. The bitmap is rendered off
 * the UI thread.
 */
public class AssetView extends ImageView implements IContent {

    @Inject
    BackgroundExecutor _backgroundExecutor;
    @Inject
    ThreadUtils _threadUtils;

    private final ContentLifecycleDelegate _lifecycleDelegate;

    public AssetView(Context context, final Asset asset, final IRenderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        // Must come before the executor and thread helper are used below.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // Created before the task is queued, because the UI-thread runnable uses it.
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        setScaleType(ScaleType.FIT_CENTER);

        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = renderer.getBitmap();
                // A failed render is only logged: the view keeps its initial NOT_READY state and
                // this class never retries.
                if (bitmap == null) {
                    DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Cannot render %s", asset.uri);
                    return;
                }
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                        // Set on the UI thread, so ready handlers also run there.
                        _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
                    }
                });
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
