/*
 * An AuthenticationProvider with an injectable no-argument constructor and no methods of its own.
 */
package com.syredor.mudolook.distribution;

import com.syredor.mudolook.auth.AuthenticationProvider;

import javax.inject.Inject;

public class DistributionService implements AuthenticationProvider {
    @Inject
    public DistributionService() {
    }
}
