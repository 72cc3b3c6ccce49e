package com.syredor.mudolook.purchasing;

/**
 * An empty public class with no fields, methods or behavior of its own.
 */
public class PurchasingServiceFactory {
}
