/*
 * Tests the tasks OverlayActionTasks builds from overlay actions: state changes on multi-state
 * overlays, sleeps, sequence and parallel groups with loops, and link actions that move the reader
 * or start activities. setUp puts two overlays, a and b, each with three child views, into an
 * activity. It also makes the folio current in the shared FolioViewModel; the folio's root is the
 * base for relative links. Each task is built for overlay a and a tap event, and is run either on
 * the test thread and then idled, or on its own thread while the main looper is drained. An
 * overlay's state is read from its one visible child.
 */
package com.syredor.mudolook.content.overlays.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.WebViewActivity;
import com.syredor.mudolook.content.overlays.MultiStateOverlayView;
import com.syredor.mudolook.foliomodel.BaseOverlayAction;
import com.syredor.mudolook.foliomodel.OnEventOverlayBinding;
import com.syredor.mudolook.foliomodel.OpenLinkAction;
import com.syredor.mudolook.foliomodel.Overlay;
import com.syredor.mudolook.foliomodel.OverlayAction;
import com.syredor.mudolook.foliomodel.OverlayActionGroup;
import com.syredor.mudolook.foliomodel.SleepOverlayAction;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class OverlayActionTasksTest {
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    /**
     * Taken from the application graph, so link actions change the same view model that the test
     * inspects.
     */
    private final FolioViewModel _viewModel = _graph.get(FolioViewModel.class);
    private final Folio _folio = new Folio("folio");
    private final Article _article = new Article(_folio, "art");
    private Activity _activity;
    private MultiStateOverlayView _a;
    private MultiStateOverlayView _b;

    @Before
    public void setUp() {
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(_activity);
        _a = overlayView("a");
        _b = overlayView("b");
        layout.addView(_a);
        layout.addView(_b);
        _activity.setContentView(layout);
        _folio.setRoot(new File("/tmp/folio"));
        _viewModel.setCurrentFolio(_folio);
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    private MultiStateOverlayView overlayView(String id) {
        Overlay data = new Overlay();
        data.id = id;
        MultiStateOverlayView view = new MultiStateOverlayView(_activity, _article, data);
        for (int i = 0; i < 3; i++) {
            view.addView(new View(_activity));
        }
        return view;
    }

    /**
     * Returns the index of the single visible child, or -1 when none is visible; the inner assert
     * fails if two children are visible at once.
     */
    private static int state(MultiStateOverlayView view) {
        int visible = -1;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(-1, visible);
                visible = i;
            }
        }
        return visible;
    }

    private static OverlayAction act(String target, OverlayAction.Type type, int stateIndex) {
        OverlayAction action = new OverlayAction();
        action.target = target;
        action.type = type;
        action.stateIndex = stateIndex;
        return action;
    }

    /**
     * loopCount is the number of rounds the group runs; the parallel test passes -1 for a group
     * with no round limit.
     */
    private static OverlayActionGroup group(OverlayActionGroup.Type type, int loopCount, BaseOverlayAction... actions) {
        OverlayActionGroup group = new OverlayActionGroup();
        group.type = type;
        group.loopCount = loopCount;
        group.actions = Arrays.asList(actions);
        return group;
    }

    /**
     * Runs the task synchronously on the test thread, then drains the main looper so posted view
     * changes land before any assertion.
     */
    private void run(BaseOverlayAction action) {
        OverlayActionTasks.createTaskForAction(action, _a, "a", OnEventOverlayBinding.Type.TAP,
                _graph.get(OverlayBindingActionService.class)).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OpenLinkAction link(String uri, boolean openInApp, boolean requestConfirmation) {
        OpenLinkAction action = new OpenLinkAction();
        action.uri = Uri.parse(uri);
        action.openInApp = openInApp;
        action.requestConfirmation = requestConfirmation;
        return action;
    }

    @Test
    public void sequenceRunsInOrderAndLoops() {
        SleepOverlayAction sleep = new SleepOverlayAction();
        sleep.loopCount = 2;
        // The sleep runs 30 ms twice, 60 ms per round, and the group runs two rounds, so the whole
        // run takes at least 120 ms.
        sleep.timeInMs = 30;
        long start = System.currentTimeMillis();
        run(group(OverlayActionGroup.Type.SEQUENCE, 2, act("a", OverlayAction.Type.GOTO_STATE, 1),
                act("a", OverlayAction.Type.NEXT_STATE, 0), sleep, act("b", OverlayAction.Type.PREVIOUS_STATE, 0)));
        assertTrue(System.currentTimeMillis() - start >= 120);
        // In each round a goes to state 1 and then advances to 2, so it ends at 2.
        assertEquals(2, state(_a));
        assertEquals(1, state(_b));
    }

    @Test
    public void cancelledChildEndsSequence() {
        // b has only states 0 to 2, so going to state 3 cancels the sequence. a keeps its one step
        // from 0 to 1, b stays at 0, and the third action and the later rounds never run.
        run(group(OverlayActionGroup.Type.SEQUENCE, 3, act("a", OverlayAction.Type.NEXT_STATE, 0),
                act("b", OverlayAction.Type.GOTO_STATE, 3), act("a", OverlayAction.Type.NEXT_STATE, 0)));
        assertEquals(1, state(_a));
        assertEquals(0, state(_b));
    }

    private void runOffMainThread(BaseOverlayAction action) throws Exception {
        // The task runs on a new thread. The loop alternates draining the main looper with a 10 ms
        // join, for at most 500 rounds, and then requires the thread to have finished.
        Thread thread = new Thread(OverlayActionTasks.createTaskForAction(action, _a, "a", OnEventOverlayBinding.Type.TAP,
                _graph.get(OverlayBindingActionService.class)));
        thread.start();
        // The children run on background threads and switch the views on the main looper.
        for (int i = 0; i < 500 && thread.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
        assertFalse(thread.isAlive());
    }

    @Test
    public void parallelGroupWaitsForItsChildrenAndACancelEndsAnEndlessLoop() throws Exception {
        runOffMainThread(group(OverlayActionGroup.Type.PARALLEL, 1, act("a", OverlayAction.Type.GOTO_STATE, 2),
                act("b", OverlayAction.Type.GOTO_STATE, 1)));
        // Both children ran, so the group ended only after a reached 2 and b reached 1.
        assertEquals(2, state(_a));
        assertEquals(1, state(_b));
        // b has no state 3, so the first round cancels and the endless group ends after it.
        runOffMainThread(group(OverlayActionGroup.Type.PARALLEL, -1, act("a", OverlayAction.Type.NEXT_STATE, 0),
                act("b", OverlayAction.Type.GOTO_STATE, 3)));
        // In that single round a advances from 2 and wraps to 0, since it has three states.
        assertEquals(0, state(_a));
    }

    @Test
    public void navtoAndGotoLinksMoveTheReader() {
        Article target = new Article(_folio, "art2");
        _folio.getArticles().put("art2", target);
        // A navto link names an article of the current folio, and its fragment becomes that
        // article's named anchor, which getAndResetNamedAnchor reads back.
        run(link("navto://art2#part", false, false));
        assertSame(target, _viewModel.getCurrentArticle());
        assertEquals("part", target.getAndResetNamedAnchor());

        Folio other = new Folio("other");
        // A goto link names a folio by its id in the library model, so the folio is registered
        // there first.
        _graph.get(LibraryModel.class).getFolios().put("other", other);
        run(link("goto://other", false, false));
        assertSame(other, _viewModel.getCurrentFolio());
        // No article named: the previous folio's article is no longer current.
        assertNull(_viewModel.getCurrentArticle());
    }

    @Test
    public void webLinkWithConfirmationOpensOnlyOnOk() {
        // With confirmation requested, declining in the dialog starts nothing; running the same
        // action again and accepting starts an ACTION_VIEW intent for the URL.
        OpenLinkAction action = link("http://example.com/x", false, true);
        run(action);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(_activity).getNextStartedActivity());

        run(action);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/x", intent.getDataString());
    }

    @Test
    public void relativeLinkOpensUnderHtmlResourcesAndAnAbsentOneOpensNothing() {
        // openInApp resolves the relative URI against the folio root and starts WebViewActivity.
        // requestConfirmation is true, yet the activity starts without any dialog being answered.
        run(link("HTMLResources/page.html", true, true));
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file:///tmp/folio/HTMLResources/page.html", intent.getDataString());

        OpenLinkAction absent = link("", true, true);
        absent.uri = null;
        // A null uri must not throw and must start no activity.
        run(absent);
        assertNull(shadowOf(_activity).getNextStartedActivity());
    }
}
