package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.entitlement.EntitlementService;
import com.syredor.mudolook.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * Operation that signs the user out; it changes the library model's state while it runs.
 */
public class SignOut extends Operation<Void> {
    @Inject EntitlementService _entitlementService;

    public SignOut() {
        super(true);
        setOwner(MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class));
    }

    @Override
    public void doWork() {
        // Runs while the library model reports this as its current state-changing operation.
        _entitlementService.signOut();
    }
}
