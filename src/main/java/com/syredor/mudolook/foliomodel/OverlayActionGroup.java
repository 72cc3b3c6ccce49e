package com.syredor.mudolook.foliomodel;

import java.util.List;

/**
 * Runs its actions together or one after another, loopCount times (negative: without end).
 */
public class OverlayActionGroup extends BaseOverlayAction {
    public enum Type {
        PARALLEL,
        SEQUENCE
    }

    /**
     * PARALLEL runs all actions together, and SEQUENCE runs them in list order.
     */
    public Type type;

    public List<BaseOverlayAction> actions;

    public int loopCount;
}
