package com.syredor.mudolook.content.overlays.binding;

import android.view.View;

import com.syredor.mudolook.content.overlays.IOverlayView;
import com.syredor.mudolook.model.Article;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds the overlay views that actions target. Overlay views register while attached to a window;
 * lookups may come from any thread.
 */
@Singleton
public class OverlayBindingActionService {
    /**
     * Copy-on-write: lookups on any thread iterate a snapshot while views register and unregister.
     */
    private final List<IOverlayView> _overlayViews = new CopyOnWriteArrayList<IOverlayView>();

    @Inject
    public OverlayBindingActionService() {
    }

    /**
     * The view must be a View.
     */
    public void registerOverlayView(IOverlayView overlayView) {
        // A view added twice is listed twice; each unregister removes only one entry.
        _overlayViews.add(overlayView);
    }

    public void unregisterOverlayView(IOverlayView overlayView) {
        _overlayViews.remove(overlayView);
    }

    /**
     * Returns the registered view of the article with that overlay id, or null.
     */
    public View getOverlayById(Article article, String id) {
        for (IOverlayView overlayView : _overlayViews) {
            // Articles match by identity. The id must not be null.
            if (overlayView.getArticle() == article && id.equals(overlayView.getData().id)) {
                // The cast holds only because registered views must be Views.
                return (View) overlayView;
            }
        }
        return null;
    }
}
