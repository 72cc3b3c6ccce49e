/*
 * An empty class: it declares no fields or methods of its own.
 */
package com.syredor.mudolook.auth;

public class AuthenticationHandlerFactory {
}
