/*
 * HashMap whose put, remove and clear signal values. put fires remove for a replaced value and
 * then add for the new one, remove fires for a key that was present, and clear fires one remove
 * listing all values. Other inherited mutators, such as putAll, are not overridden here.
 */
package com.syredor.mudolook.signal.collection;

import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
    private final SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<List<V>>();
    private final SignalFactory.SignalImpl<List<V>> _removeSignal = new SignalFactory.SignalImpl<List<V>>();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        V oldValue = super.put(key, value);
        // This compares identity, not equals: putting the same object again signals nothing, while
        // an equal but distinct object signals remove and then add.
        if (oldValue != value) {
            if (oldValue != null) {
                _removeSignal.dispatch(Collections.singletonList(oldValue));
            }
            _addSignal.dispatch(Collections.singletonList(value));
        }
        return oldValue;
    }

    @Override
    public V remove(Object key) {
        // Presence is checked first because a key may map to null; a key mapped to null still
        // fires remove, with a list holding null.
        boolean present = containsKey(key);
        V oldValue = super.remove(key);
        if (present) {
            _removeSignal.dispatch(Collections.singletonList(oldValue));
        }
        return oldValue;
    }

    @Override
    public void clear() {
        // The values are copied before clearing, because values() is a live view that would be
        // empty afterwards.
        List<V> values = new ArrayList<V>(values());
        super.clear();
        if (!values.isEmpty()) {
            _removeSignal.dispatch(values);
        }
    }

    @Override
    public Map<K, V> clone() {
        // Returns a plain HashMap, so the copy has no signals and later changes to either map do
        // not reach the other.
        return new HashMap<K, V>(this);
    }
}
