package com.syredor.mudolook.foliomodel;

/**
 * Changes the state of the overlay named by target (MultiStateOverlayView).
 */
public class OverlayAction extends BaseOverlayAction {
    public enum Type {
        NEXT_STATE,
        PREVIOUS_STATE,
        GOTO_STATE
    }

    /** Id of the target overlay in the same article; null targets the sender itself. */
    public String target;

    /**
     * Only GOTO_STATE reads stateIndex. NEXT_STATE and PREVIOUS_STATE ignore it.
     */
    public Type type;

    /** The state shown by GOTO_STATE, counted from 0. */
    public int stateIndex;
}
