package com.syredor.mudolook.content.delegates;

import com.syredor.mudolook.content.IContent;
import com.syredor.mudolook.signal.Signal;

/**
 * The ready state of a piece of content; handlers are called with the content when it changes.
 */
public interface IContentLifecycle {

    /**
     * Declared from not ready to fully ready; callers compare ordinals.
     */
    enum ReadyState {
        NOT_READY,
        BACKGROUND_READY,
        READY
    }

    ReadyState getReadyState();

    /**
     * The handler is called with the content on every state change, not only when it becomes
     * READY.
     */
    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
