package com.syredor.mudolook;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.library.operation.LibraryUpdate;
import com.syredor.mudolook.library.operation.OperationManager;

import javax.inject.Inject;

/**
 * The launcher: shows the HTML or the native library, as the settings say, and updates the library
 * from its feed.
 */
public class LibraryActivity extends Activity {
    @Inject
    SettingsService _settingsService;
    @Inject
    OperationManager _operationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because both fields are read right below.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        // The setting is read on each onCreate, so a changed value takes effect the next time the
        // activity is created.
        Fragment fragment = _settingsService.isHtmlLibrary() ? new HtmlLibraryFragment() : new NativeLibraryFragment();
        // Replace, not add, so a recreated activity still holds a single library fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // The library views listen to the model before the update starts.
        getFragmentManager().executePendingTransactions();

        // Started only after the pending transaction has run, so the fragment has already injected
        // the view model.
        _operationManager.start(new LibraryUpdate());
    }
}
