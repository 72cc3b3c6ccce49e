/*
 * Builds its layout in code: a single-line search field above a ListView backed by an ArrayAdapter
 * of strings. Each edit writes the filter into the injected LibraryViewModel and asks it to
 * recompute. The model's changed signal is answered by posting showFolios to the UI thread. The
 * handler is added in onCreateView and removed in onDestroyView, so it runs only while the adapter
 * it fills belongs to a live view.
 */
package com.syredor.mudolook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.common.base.Strings;
import com.syredor.mudolook.library.model.LibraryViewModel;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The native library: a search field over the list of the displayable folios' titles. Typing
 * filters the list; the list is redrawn whenever the library view model changes.
 */
public class NativeLibraryFragment extends Fragment {
    @Inject LibraryViewModel _libraryViewModel;
    @Inject ThreadUtils _threadUtils;

    /**
     * Created in onCreateView; showFolios uses it, so showFolios must not run before the view
     * exists.
     */
    private ArrayAdapter<String> _adapter;

    // The view model signals from background threads.
    private final Signal.Handler<Void> _changedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void data) {
            // Posted because adapter changes notify the ListView, and Android views may only be
            // touched on the UI thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFolios();
                }
            });
        }
    };

    // Injected here, so the view model exists before the activity starts the library update.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        EditText searchField = new EditText(context);
        searchField.setSingleLine();
        searchField.setHint(android.R.string.search_go);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The constraint is set first since updateDisplayableFolios recomputes from it;
                // this listener does not redraw the list itself, leaving that to the
                // changed-signal handler.
                _libraryViewModel.setFilterConstraint(s.toString());
                _libraryViewModel.updateDisplayableFolios();
            }
        });

        _adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(_adapter);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the list all the height the search field leaves.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Added before the recompute below, so any change it signals reaches this handler too.
        _libraryViewModel.getChangedSignal().add(_changedHandler);
        // Shows the folios the model already holds.
        _libraryViewModel.updateDisplayableFolios();
        // Fills the adapter right away instead of waiting for a posted handler run.
        showFolios();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Removed with the view, as a fragment can outlive its view and create a new one, which
        // adds the handler again.
        _libraryViewModel.getChangedSignal().remove(_changedHandler);
        super.onDestroyView();
    }

    private void showFolios() {
        // Each call rebuilds the whole list; a null list from the model leaves it empty.
        _adapter.clear();
        List<Folio> folios = _libraryViewModel.getDisplayableFolios();
        if (folios != null) {
            for (Folio folio : folios) {
                // An untitled folio shows its id, as the HTML library does.
                _adapter.add(Strings.isNullOrEmpty(folio.getMagazineTitle()) ? folio.getId() : folio.getMagazineTitle());
            }
        }
    }
}
