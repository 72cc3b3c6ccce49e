/*
 * Gives each model object a changed signal and a volatile slot for the operation now changing its
 * state. The signal carries a list of PropertyChange entries, each naming this object and a
 * property. Subclass setters call the three-argument firePropertyChange, which signals only when
 * old and new differ by Objects.equals; the one-argument form signals every time.
 */
package com.syredor.mudolook.model;

import com.syredor.mudolook.library.operation.Operation;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Base of the model objects: signals its property changes and knows the operation changing its state.
 */
public abstract class ModelObject<T> {
    private final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<T>>>();
    private volatile Operation<?> _currentStateChangingOperation = null;

    public Signal<List<PropertyChange<T>>> getChangedSignal() {
        return _changedSignal;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    /**
     * This signals every time, even when the same operation is set again; Operation.run sets the
     * slot before doWork and clears it to null afterwards.
     */
    public void setCurrentStateChangingOperation(Operation<?> operation) {
        _currentStateChangingOperation = operation;
        firePropertyChange("currentStateChangingOperation");
    }

    @SuppressWarnings("unchecked")
    protected void firePropertyChange(String propertyName) {
        // The unchecked cast relies on T being the subclass itself, as in Folio extends
        // ModelObject<Folio>.
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<T>((T) this, propertyName)));
    }

    protected void firePropertyChange(Object oldValue, Object newValue, String propertyName) {
        // Objects.equals treats two nulls as equal, so changing null to null signals nothing.
        if (!Objects.equals(oldValue, newValue)) {
            firePropertyChange(propertyName);
        }
    }
}
