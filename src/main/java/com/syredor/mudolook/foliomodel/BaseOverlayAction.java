package com.syredor.mudolook.foliomodel;

/**
 * Base of the actions an overlay binding runs.
 */
public abstract class BaseOverlayAction {
}
