/*
 * Watches a fixed list of content items and tells a listener when all of them have reached a
 * required ready state and when any of them falls back below it. Each item is sorted into a
 * pending or a ready set by comparing the ordinal of its ReadyState with the threshold's ordinal,
 * so the check depends on the declaration order of ReadyState. The handler registers itself for
 * each item's ready-to-display signal; every dispatch re-sorts that item and recomputes visibility
 * on the UI thread. Disabling unregisters the handler and clears both sets, and re-enabling
 * re-sorts every item from its current state.
 */
package com.syredor.mudolook.content;

import com.syredor.mudolook.content.delegates.IContentLifecycle;
import com.syredor.mudolook.content.overlays.IOverlayView;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handler for the ready-to-display signals of a list of content
 */
public class ContentReadyHandler implements Signal.Handler<IContent> {

    private final Object _key;
    private final ContentReadyListener _listener;
    private final List<IContent> _contentList;
    /**
     * While enabled, each content item sits in exactly one of these two sets; only the pending set
     * decides whether content is shown.
     */
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();
    private final IContentLifecycle.ReadyState _readyState;
    /**
     * The ordinal is cached once so that each comparison is a plain integer check; an item counts
     * as ready when its ordinal is greater than or equal to this value.
     */
    private final int _readyStateOrdinal;
    private final ThreadUtils _threadUtils;

    private boolean _enabled = true;
    /**
     * Starts false so that the first time nothing is pending, onShowContent is sent; afterwards
     * callbacks fire only when this flag flips.
     */
    private boolean _contentShown = false;

    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final IContentLifecycle.ReadyState readyState, final ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();

        for (final IContent content : contentList) {
            // An item already at or past the threshold when the handler is built counts as ready
            // straight away, without waiting for a signal.
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        // The listener can be called before the constructor returns; an empty list, for example,
        // leaves nothing pending and triggers onShowContent at once.
        updateContentShown();
    }

    public void setEnabled(final boolean enabled) {
        if (_enabled != enabled) {
            _enabled = enabled;

            for (final IContent content : _contentList) {
                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    // Once disabled, no signals are handled and both sets end up empty;
                    // _contentShown is not reset, so a later re-enable with every item ready sends
                    // no second onShowContent.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            // Visibility is recomputed only when enabling, because disabling sends no hide
            // callback.
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // Signals raised on other threads are reposted to the UI thread, so the sets and the
        // listener callbacks are only touched on the main thread.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        } else if (_enabled) {
            final IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // A signal can move an item either way, so an item that drops below the threshold goes
            // back to pending and can hide content that was already shown.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                    _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(),
                    data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null);

            updateContentShown();
        }
    }

    /**
     * Example with threshold ordinal 2 and items A at 1 and B at 3: A is pending, so content stays
     * hidden; when A's signal reports ordinal 2, A moves to ready, the pending set becomes empty
     * and onShowContent fires once.
     */
    private void updateContentShown() {
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else {
            if (_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }

    public interface ContentReadyListener {

        public void onShowContent(Object key);

        public void onHideContent(Object key);

    }

}
