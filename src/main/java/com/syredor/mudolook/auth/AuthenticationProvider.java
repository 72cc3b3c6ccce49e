/*
 * An empty interface that declares no methods for implementers.
 */
package com.syredor.mudolook.auth;

public interface AuthenticationProvider {
}
