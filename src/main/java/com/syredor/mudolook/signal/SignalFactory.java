/*
 * Creates signals. SignalImpl keeps its handlers in a copy-on-write set, which iterates in
 * insertion order and ignores duplicates, and marks one-shot handlers in a separate concurrent
 * set. dispatch walks a snapshot of the handlers, so adding or removing handlers during a dispatch
 * does not change the current round.
 */
package com.syredor.mudolook.signal;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    public static class SignalImpl<T> implements Signal<T> {
        private final Set<Handler<T>> _handlers = new CopyOnWriteArraySet<Handler<T>>();
        private final Set<Handler<T>> _onceHandlers = ConcurrentHashMap.newKeySet();

        @Override
        public void add(Handler<T> handler) {
            _handlers.add(handler);
        }

        @Override
        public void addOnce(Handler<T> handler) {
            _onceHandlers.add(handler);
            _handlers.add(handler);
        }

        @Override
        public void remove(Handler<T> handler) {
            _handlers.remove(handler);
            _onceHandlers.remove(handler);
        }

        public void dispatch(T data) {
            for (Handler<T> handler : _handlers) {
                // A one-shot handler is removed before it is called, so a dispatch started from
                // inside that handler does not reach it again.
                if (_onceHandlers.remove(handler)) {
                    _handlers.remove(handler);
                }
                handler.onDispatch(data);
            }
        }
    }
}
