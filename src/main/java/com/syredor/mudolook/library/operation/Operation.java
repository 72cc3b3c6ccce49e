/*
 * Base of background operations: subclasses implement doWork, and run wraps it. run skips a
 * canceled operation, marks a state-changing operation on its owner while doWork runs, and keeps
 * any thrown error instead of letting it escape. It then dispatches the work-done signal. The
 * manager calls dispatchRemoved only after run returns and the operation has left its list, so for
 * one operation removed follows work-done. The cancel flag and throwable are volatile because
 * callers and the background thread read and write them.
 */
package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.model.ModelObject;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

import java.util.UUID;

/**
 * A unit of work run by OperationManager. A state-changing operation is its owner's current
 * state-changing operation while it runs.
 */
public abstract class Operation<T> {
    /**
     * The class name plus a random UUID, for example LibraryUpdate-<uuid>, which tells runs of the
     * same class apart in the manager's failure log.
     */
    protected final String _key = getClass().getSimpleName() + "-" + UUID.randomUUID();
    /**
     * Null until a subclass sets it; operations without progress use Void for T.
     */
    protected T _progress = null;

    private final boolean _isStateChanging;
    private ModelObject<?> _owner = null;
    private volatile Throwable _throwable = null;
    private volatile boolean _canceled = false;
    private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();

    public Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
    }

    protected void setOwner(ModelObject<?> owner) {
        _owner = owner;
    }

    public abstract void doWork() throws Throwable;

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public T getProgress() {
        return _progress;
    }

    public void cancel() {
        _canceled = true;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Called by OperationManager on a background thread.
     */
    void run() {
        // A canceled operation returns before doWork and before the work-done signal, so its
        // work-done handlers are never called; the manager still removes it and fires removed.
        if (_canceled) {
            return;
        }
        // Without an owner nothing is marked, even for a state-changing operation.
        boolean ownsState = _isStateChanging && _owner != null;
        if (ownsState) {
            _owner.setCurrentStateChangingOperation(this);
        }
        // Catching Throwable keeps failures inside run, so the owner's marker below is cleared and
        // the work-done signal fires even when doWork throws.
        try {
            doWork();
        } catch (Throwable throwable) {
            _throwable = throwable;
        }
        if (ownsState) {
            _owner.setCurrentStateChangingOperation(null);
        }
        // Fires on the executor thread after the marker is cleared; handlers tell success from
        // failure through getThrowable.
        _workDoneSignal.dispatch(this);
    }

    void dispatchRemoved() {
        _removedSignal.dispatch(this);
    }
}
