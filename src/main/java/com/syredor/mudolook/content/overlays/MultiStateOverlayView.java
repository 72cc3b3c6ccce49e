/*
 * The constructor injects the action service and thread helper. While attached to a window the
 * view is registered with OverlayBindingActionService, which finds it by article and overlay id.
 * executeAction may be called on any thread and posts its work to the UI thread. There the target
 * index is derived from the action and applied by showState, which records it and makes only that
 * child visible.
 */
package com.syredor.mudolook.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.content.overlays.binding.IOverlayActionTarget;
import com.syredor.mudolook.content.overlays.binding.OverlayBindingActionService;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.foliomodel.OnEventOverlayBinding;
import com.syredor.mudolook.foliomodel.Overlay;
import com.syredor.mudolook.foliomodel.OverlayAction;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * An overlay whose child views are its states; only the current state is visible (the first at
 * start). Actions switch the state: next and previous wrap around at the ends.
 */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView, IOverlayActionTarget {
    @Inject
    OverlayBindingActionService _overlayBindingActionService;
    @Inject
    ThreadUtils _threadUtils;

    private final Article _article;
    private final Overlay _data;

    /** Read and written on the UI thread only. */
    private int _currentState = 0;

    public MultiStateOverlayView(Context context, Article article, Overlay data) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _article = article;
        _data = data;
    }

    @Override
    public Article getArticle() {
        return _article;
    }

    @Override
    public Overlay getData() {
        return _data;
    }

    /**
     * Switches the state on the UI thread, then calls done(). An action naming no existing state
     * is cancelled.
     */
    @Override
    public void executeAction(final OverlayAction action, final ExecutionDelegate delegate, OnEventOverlayBinding.Type event) {
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = getChildCount();
                int state = -1;

                // With no children the state stays -1 and the action is cancelled.
                if (count > 0) {
                    if (action.type == OverlayAction.Type.NEXT_STATE) {
                        // Example with 3 states: from state 2, next gives (2+1)%3 = 0.
                        state = (_currentState + 1) % count;
                    } else if (action.type == OverlayAction.Type.PREVIOUS_STATE) {
                        // Adding count keeps the operand non-negative: from state 0 with 3 states,
                        // (0+3-1)%3 = 2.
                        state = (_currentState + count - 1) % count;
                    } else if (action.type == OverlayAction.Type.GOTO_STATE) {
                        // Taken as given and range-checked below; any other action type leaves -1
                        // and is cancelled.
                        state = action.stateIndex;
                    }
                }

                // Example: GOTO 5 with 3 children fails here and calls cancel instead of done.
                if (state >= 0 && state < count) {
                    showState(state);
                    delegate.done();
                } else {
                    DpsLog.w(DpsLogCategory.OVERLAYS, "Overlay %s cannot carry out %s (state %d of %d)", _data.id, action.type, action.stateIndex, count);
                    delegate.cancel();
                }
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Reapplying the current state on each add hides every new child except index
        // _currentState; the first child shows because that index starts at 0.
        showState(_currentState);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so lookups return views that are in a window.
        _overlayBindingActionService.registerOverlayView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        _overlayBindingActionService.unregisterOverlayView(this);
        super.onDetachedFromWindow();
    }

    private void showState(int state) {
        _currentState = state;
        for (int i = 0; i < getChildCount(); i++) {
            // GONE rather than INVISIBLE, so hidden states take no layout space.
            getChildAt(i).setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }
}
