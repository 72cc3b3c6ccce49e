/*
 * Starts NOT_READY; setReadyState stores a differing state and dispatches the owning content
 * through a signal from the given SignalFactory, while the same state set again does nothing.
 * Because handlers receive the content, one handler can watch several pieces, as CrossfadeView
 * does with its layers.
 */
package com.syredor.mudolook.content.delegates;

import com.syredor.mudolook.content.IContent;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

/**
 * Holds the ready state of one piece of content and dispatches the content when the state changes.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {

    private final IContent _content;
    private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
    private ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    public void setReadyState(ReadyState readyState) {
        if (_readyState != readyState) {
            _readyState = readyState;
            // The state is stored before dispatch, so handlers calling getReadyState see the new
            // value.
            _readyToDisplaySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
