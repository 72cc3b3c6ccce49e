/*
 * Declares a public class with no declared fields, constructors or methods.
 */
package com.syredor.mudolook.utils.factories;

public class ScrollerFactory {
}
