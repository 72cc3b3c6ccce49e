package com.syredor.mudolook.content;

import com.syredor.mudolook.content.delegates.IContentLifecycle;

/**
 * Content shown for a tile or an overlay.
 */
public interface IContent {

    IContentLifecycle getLifecycleDelegate();
}
