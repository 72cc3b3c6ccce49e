/*
 * Injectable class with only an empty constructor, holding no state and doing no work.
 */
package com.syredor.mudolook.utils;

import javax.inject.Inject;

public class ActivityLifecycleService {
    @Inject
    public ActivityLifecycleService() {
    }
}
