/*
 * A public class whose body declares no fields or methods.
 */
package com.syredor.mudolook.content.delegates;

public class ContentLifecycleDelegateFactory {
}
