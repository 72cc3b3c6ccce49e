/*
 * Declares a public class with no declared fields, constructors or methods.
 */
package com.syredor.mudolook.web;

public class WebViewUtils {
}
