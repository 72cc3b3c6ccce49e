package com.syredor.mudolook.content.overlays;

import com.syredor.mudolook.foliomodel.Overlay;
import com.syredor.mudolook.model.Article;

/**
 * A view showing one overlay of an article.
 */
public interface IOverlayView {
    /**
     * OverlayBindingActionService matches this by identity, not with equals.
     */
    Article getArticle();

    Overlay getData();
}
