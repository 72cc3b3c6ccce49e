package com.syredor.mudolook.content.overlays.binding;

import com.syredor.mudolook.foliomodel.OnEventOverlayBinding;
import com.syredor.mudolook.foliomodel.OverlayAction;

/**
 * An overlay that carries out OverlayActions. It may be called on any thread.
 */
public interface IOverlayActionTarget {
    /**
     * The target calls done() once the action is finished, or cancel() when it cannot carry it out.
     */
    void executeAction(OverlayAction action, ExecutionDelegate delegate, OnEventOverlayBinding.Type event);

    /**
     * MultiStateOverlayView calls these on the UI thread, after the new state is shown.
     */
    interface ExecutionDelegate {
        void done();

        void cancel();
    }
}
