package com.syredor.mudolook.foliomodel;

/**
 * Waits timeInMs, loopCount times.
 */
public class SleepOverlayAction extends BaseOverlayAction {
    public int loopCount;

    /**
     * With 500 ms and a loopCount of 3, the wait lasts 1500 ms in all.
     */
    public int timeInMs;
}
