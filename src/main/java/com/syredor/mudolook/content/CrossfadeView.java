/*
 * Each non-null layer is added as a full-size child in the order background, foreground, viewport,
 * so later layers draw on top, and this view subscribes to every layer's ready signal. Every
 * signal recomputes the combined state, and the foreground's turn to READY also fades its alpha
 * from 0 to 1.
 */
package com.syredor.mudolook.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.syredor.mudolook.content.delegates.ContentLifecycleDelegate;
import com.syredor.mudolook.content.delegates.IContentLifecycle;
import com.syredor.mudolook.content.delegates.IContentLifecycle.ReadyState;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks a tile's layers (background, foreground, viewport; null ones are left out). The
 * foreground fades in over the background once loaded. The view is READY when every layer is,
 * BACKGROUND_READY while only the background shows.
 */
public class CrossfadeView extends FrameLayout implements IContent, Signal.Handler<IContent> {

    private static final int FADE_DURATION_MS = 300;

    private final AssetView _background;
    private final AssetView _foreground;
    /**
     * Holds only the non-null layers; the combined state is computed over this list.
     */
    private final List<AssetView> _layers = new ArrayList<AssetView>();
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground,
                         AssetView viewport, SignalFactory signalFactory, int backgroundColor) {
        super(context);
        _background = background;
        _foreground = foreground;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        setBackgroundColor(backgroundColor);

        for (AssetView layer : new AssetView[] { background, foreground, viewport }) {
            if (layer != null) {
                _layers.add(layer);
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layer.getLifecycleDelegate().addReadyToDisplayHandler(this);
            }
        }

        // Starts transparent, so only the background shows until the fade.
        _foreground.setAlpha(0f);
        // Sets the combined state once now, as a layer may already be READY when the handler was
        // added.
        updateReadyState();
    }

    @Override
    public void onDispatch(IContent layer) {
        // Only the foreground reaching READY starts the fade; any other change just recomputes the
        // state.
        if (layer == _foreground && _foreground.getLifecycleDelegate().getReadyState() == ReadyState.READY) {
            _foreground.animate().alpha(1f).setDuration(FADE_DURATION_MS);
        }
        updateReadyState();
    }

    private void updateReadyState() {
        ReadyState readyState = ReadyState.READY;
        for (AssetView layer : _layers) {
            if (layer.getLifecycleDelegate().getReadyState() != ReadyState.READY) {
                // Example: background READY with foreground NOT_READY gives BACKGROUND_READY;
                // background NOT_READY gives NOT_READY; all layers READY leave READY.
                readyState = _background != null && _background.getLifecycleDelegate().getReadyState() == ReadyState.READY
                        ? ReadyState.BACKGROUND_READY : ReadyState.NOT_READY;
            }
        }
        // The delegate dispatches only on a change, so recomputing the same value signals nothing.
        _lifecycleDelegate.setReadyState(readyState);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
