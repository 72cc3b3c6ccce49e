package com.syredor.mudolook.model;

/**
 * Names the property of a model object that changed.
 */
public class PropertyChange<T> {
    private final T _object;
    private final String _propertyName;

    public PropertyChange(T object, String propertyName) {
        _object = object;
        _propertyName = propertyName;
    }

    public T getObject() {
        return _object;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
