/*
 * ArrayList that dispatches a list of the newly added items to its add signal after add and
 * addAll. Removal, set and add at an index are not overridden here and fire nothing.
 */
package com.syredor.mudolook.signal.collection;

import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SignalingArrayList<E> extends ArrayList<E> {
    private final SignalFactory.SignalImpl<List<E>> _addSignal = new SignalFactory.SignalImpl<List<E>>();

    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public boolean add(E item) {
        super.add(item);
        _addSignal.dispatch(Collections.singletonList(item));
        // It always returns true, matching ArrayList.add.
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> items) {
        boolean changed = super.addAll(items);
        if (changed) {
            // The items are copied so handlers get their own list; an empty addAll returns false
            // and signals nothing.
            _addSignal.dispatch(new ArrayList<E>(items));
        }
        return changed;
    }
}
