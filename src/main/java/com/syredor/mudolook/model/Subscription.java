package com.syredor.mudolook.model;

/**
 * An empty public class with no fields, methods or behavior of its own.
 */
public class Subscription {
}
