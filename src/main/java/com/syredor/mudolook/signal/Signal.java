package com.syredor.mudolook.signal;

/**
 * A typed event source. Handlers are called in the order they were added, on the dispatching thread.
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    /**
     * The handler is removed once it has been dispatched to.
     */
    void addOnce(Handler<T> handler);

    /**
     * Also cancels a pending one-time registration of the handler.
     */
    void remove(Handler<T> handler);
}
