/*
 * Turns overlay actions from the folio model into Runnable tasks, recursing into groups so that a
 * tree of actions becomes a tree of tasks. Group tasks build their children with the in-group flag
 * set. With that flag, each simple action blocks on a latch-based delegate until its target
 * reports done or cancel, while a top-level simple action uses a delegate that never waits.
 * Cancellation travels upward as CancellationException, thrown by a canceled target, an
 * interrupted wait or an interrupted sleep, and sequence and parallel groups catch it to end their
 * loops. Link actions hop to the UI thread to track, confirm and navigate.
 */
package com.syredor.mudolook.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.R;
import com.syredor.mudolook.analytics.TrackerService;
import com.syredor.mudolook.analytics.UrlDestination;
import com.syredor.mudolook.content.overlays.IOverlayView;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.foliomodel.BaseOverlayAction;
import com.syredor.mudolook.foliomodel.OnEventOverlayBinding;
import com.syredor.mudolook.foliomodel.OpenLinkAction;
import com.syredor.mudolook.foliomodel.OverlayAction;
import com.syredor.mudolook.foliomodel.OverlayActionGroup;
import com.syredor.mudolook.foliomodel.SleepOverlayAction;
import com.syredor.mudolook.foliomodel.parser.OverlayType;
import com.syredor.mudolook.folioview.controller.NavigationController;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.utils.ExternalIntentHandler;
import com.syredor.mudolook.utils.FileUtils;
import com.syredor.mudolook.utils.UriUtils;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class OverlayActionTasks {
    /**
     * Picks the task class from the runtime type of the action; useInGroup only matters for
     * SimpleActionTask, where it decides whether the task blocks until its target finishes.
     */
    private static Runnable internalCreateTaskForAction(BaseOverlayAction action, IOverlayView sender, String overlayId, OnEventOverlayBinding.Type event, OverlayBindingActionService service, boolean useInGroup) {
        Runnable task = null;
        if (action instanceof OverlayActionGroup) {
            OverlayActionGroup group = (OverlayActionGroup) action;
            if (group.type == OverlayActionGroup.Type.PARALLEL) {
                // A parallel group with exactly one child returns that child's task directly
                // instead of a wrapper, and useInGroup is passed through unchanged; a null or
                // empty list still gets a ParallelActionTask.
                if (group.actions != null && group.actions.size() == 1) {
                    return internalCreateTaskForAction(group.actions.get(0), sender, overlayId, event, service, useInGroup);
                } else {
                    task = new ParallelActionTask(group, sender, overlayId, event, service);
                }
            } else if (group.type == OverlayActionGroup.Type.SEQUENCE) {
                // A group whose type is neither PARALLEL nor SEQUENCE leaves task null and is
                // logged below.
                task = new SequenceActionTask(group, sender, overlayId, event, service);
            }
        } else if (action instanceof SleepOverlayAction) {
            SleepOverlayAction sleepAction = (SleepOverlayAction) action;
            // With a positive loop count the pauses are merged into one sleep, e.g. loopCount 3
            // and timeInMs 200 give a single 600 ms sleep; a loop count of zero or less sleeps
            // timeInMs once.
            int timeInMs = sleepAction.loopCount > 0 ? sleepAction.loopCount * sleepAction.timeInMs : sleepAction.timeInMs;
            task = new SleepActionTask(timeInMs);
        } else if (action instanceof OpenLinkAction) {
            task = new OpenLinkActionTask((OpenLinkAction) action, overlayId);
        } else if (action instanceof OverlayAction) {
            task = new SimpleActionTask((OverlayAction) action, sender, event, service, useInGroup);
        }
        // Callers receive null for unsupported or null actions; the group constructors drop such
        // children instead of adding them.
        if (task == null) {
            DpsLog.d(DpsLogCategory.OVERLAYS, "Asked to create unsupported action %s", action != null ? action.getClass().getName() : "null");
        }
        return task;
    }

    /**
     * Entry point for a top-level action: useInGroup is false, so a simple action here returns as
     * soon as it has handed the action to its target.
     */
    public static Runnable createTaskForAction(BaseOverlayAction action, IOverlayView sender, String overlayId, OnEventOverlayBinding.Type event, OverlayBindingActionService service) {
        return internalCreateTaskForAction(action, sender, overlayId, event, service, false);
    }

    /**
     * Adds to the target's done/cancel callbacks a way for the task to wait for them and to ask
     * afterwards whether the action was canceled.
     */
    private static interface ActionTaskDelegate extends IOverlayActionTarget.ExecutionDelegate {
        void await();

        boolean isCanceled();
    }

    /**
     * Used outside groups: await returns at once and isCanceled is always false, so the target's
     * callbacks change nothing.
     */
    private static final class NonBlockingDelegate implements ActionTaskDelegate {
        @Override
        public void done() {
        }

        @Override
        public void await() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }

    /**
     * A latch of one is released by either done or cancel, so await returns on whichever callback
     * comes first; later calls to countDown have no effect.
     */
    private static final class BlockingDelegate implements ActionTaskDelegate {

        /**
         * Volatile and read under the same lock that cancel takes, so a thread leaving await after
         * cancel sees true.
         */
        private volatile boolean _canceled = false;
        private final CountDownLatch _flag = new CountDownLatch(1);

        @Override
        public void done() {
            _flag.countDown();
        }

        @Override
        public void await() {
            try {
                _flag.await();
            } catch (InterruptedException e) {
                // An interrupted wait is reported as a cancel, which ends the loop of any
                // enclosing group.
                throw new CancellationException();
            }
        }

        @Override
        public void cancel() {
            // The flag is set before the latch is released, so a waiter can never return from
            // await and still see false.
            synchronized (this) {
                _canceled = true;
                _flag.countDown();
            }
        }

        @Override
        public synchronized boolean isCanceled() {
            return _canceled;
        }
    }

    /**
     * Runs one plain overlay action against a target overlay view; when no target can be found,
     * run does nothing and returns normally.
     */
    private static class SimpleActionTask implements Runnable {

        private final OverlayAction _action;
        private final IOverlayView _sender;
        private final OverlayBindingActionService _bindingService;
        private final boolean _forGroup;
        private final OnEventOverlayBinding.Type _event;

        SimpleActionTask(OverlayAction action, IOverlayView sender, OnEventOverlayBinding.Type event, OverlayBindingActionService service, boolean forGroup) {
            _bindingService = service;
            _action = action;
            _sender = sender;
            _forGroup = forGroup;
            _event = event;
        }

        @Override
        public void run() {
            IOverlayActionTarget target = resolveTarget();
            if (target != null) {
                invokeActionOnTarget(target);
            }
        }

        private void invokeActionOnTarget(IOverlayActionTarget target) {
            ActionTaskDelegate delegate;
            // Inside a group the task must block until the target is finished, so that a sequence
            // starts its next child only then and a parallel round ends only when every child is
            // done.
            if (_forGroup) {
                delegate = new BlockingDelegate();
            } else {
                delegate = new NonBlockingDelegate();
            }
            target.executeAction(_action, delegate, _event);
            delegate.await();
            // The cancel is turned into an exception so that the enclosing group's loop stops.
            if (delegate.isCanceled()) {
                throw new CancellationException();
            }
        }

        private IOverlayActionTarget resolveTarget() {
            // When the sender has an article and the action names a target id, only the overlay
            // found by that id is used; if it is missing or is not an action target, the result is
            // null and the sender is not tried.
            if (_sender.getArticle() != null && _action.target != null) {
                View view = _bindingService.getOverlayById(_sender.getArticle(), _action.target);
                if (view instanceof IOverlayActionTarget) {
                    return (IOverlayActionTarget) view;
                }
            } else if (_sender instanceof IOverlayActionTarget) {
                return (IOverlayActionTarget) _sender;
            }
            return null;
        }
    }

    /**
     * Opens the link of an OpenLinkAction, tracking the hyperlink start and, when asked,
     * confirming with the user first.
     */
    public static class OpenLinkActionTask implements Runnable {

        @Inject
        TrackerService _trackerService;
        @Inject
        NavigationController _navigationController;
        @Inject
        FileUtils _fileUtils;
        @Inject
        FolioViewModel _folioViewModel;
        @Inject
        ThreadUtils _threadUtils;
        @Inject
        ExternalIntentHandler _externalIntentHandler;

        private final Uri _uri;
        private final boolean _openInApp;
        private final boolean _requestConfirmation;
        private final String _overlayId;

        OpenLinkActionTask(OpenLinkAction action, String overlayId) {
            // Injection has to come before the uri rewrite below, which reads the injected file
            // utilities and folio model.
            MainApplication.getApplication().getApplicationGraph().inject(this);
            if (action.uri != null && action.uri.getScheme() == null) {
                File htmlPath = _fileUtils.appendPathToFile(_folioViewModel.getCurrentFolio().getRoot(), "HTMLResources");
                _uri = Uri.parse(action.uri.getPath().replaceFirst("HTMLResources", "file://" + htmlPath.getAbsolutePath()));
            } else {
                _uri = action.uri;
            }

            _openInApp = action.openInApp;
            _requestConfirmation = action.requestConfirmation;
            _overlayId = overlayId;
        }

        @Override
        public void run() {
            // All work is posted to the UI thread, because it shows an Android dialog and drives
            // navigation.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String scheme = _uri == null ? null : _uri.getScheme();

                    // Also covers an absent uri and a relative path that was not rewritten in the
                    // constructor.
                    if (scheme == null) {
                        DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot activate link because uri scheme is null.");
                    } else if (scheme.equalsIgnoreCase("navto")) {
                        // Every branch with a scheme records the hyperlink overlay as started
                        // before acting.
                        _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, OverlayType.HYPERLINK);
                        _navigationController.handleNavToUri(_uri);
                    } else if (scheme.equalsIgnoreCase("goto")) {
                        _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, OverlayType.HYPERLINK);
                        _navigationController.handleGoToUri(_uri);
                    } else {
                        _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, OverlayType.HYPERLINK);
                        // Only http uris are also counted as URL clicks, and they are always
                        // reported with the in-device browser destination, even when openInApp is
                        // set.
                        if (UriUtils.isHttpUri(_uri)) {
                            _trackerService.trackURLClicks(_uri.toString(), UrlDestination.IN_DEVICE_BROWSER, _overlayId, OverlayType.HYPERLINK);
                        }
                        //If we're not opening in app and the request confirmation property is set
                        if (!_openInApp && _requestConfirmation) {
                            // The dialog needs an activity as its context; without one, the link
                            // is only logged and never opened.
                            Activity currentActivity = MainApplication.getCurrentActivity();
                            if (currentActivity != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                                builder.setTitle(R.string.leave_app_alert_title);
                                builder.setMessage(R.string.leave_app_alert_message);
                                // Add the buttons
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        openUri();
                                    }
                                });
                                // Cancel only closes the dialog, so the link is not opened.
                                builder.setNegativeButton(R.string.cancel, null);
                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show external link dialog because the currentActivity is null");
                            }
                        } else {
                            openUri();
                        }
                    }
                }
            });
        }

        private void openUri() {
            // Every other scheme, and every confirmed external link, goes through handleUri along
            // with the in-app flag.
            _navigationController.handleUri(_uri, _openInApp);
        }
    }

    /**
     * Starts every child on the background executor and waits for all of them before the next
     * loop round. A cancel from any child ends the loop once its round is over.
     */
    public static class ParallelActionTask implements Runnable {
        /**
         * Child tasks in action order, built once in the constructor and rerun on every loop
         * round.
         */
        private final List<Runnable> _tasks = new ArrayList<Runnable>();
        private final OverlayActionGroup _group;

        @Inject
        BackgroundExecutor _backgroundExecutor;

        /**
         * Children are built with the in-group flag set, so each simple child holds its executor
         * thread until its target reports done or cancel.
         */
        ParallelActionTask(OverlayActionGroup group, IOverlayView sender, String overlayId, OnEventOverlayBinding.Type event, OverlayBindingActionService service) {
            MainApplication.getApplication().getApplicationGraph().inject(this);
            _group = group;
            for (BaseOverlayAction action : _group.actions) {
                Runnable task = internalCreateTaskForAction(action, sender, overlayId, event, service, true);
                if (task != null) {
                    _tasks.add(task);
                }
            }
        }

        @Override
        public void run() {
            // With no runnable children the group does nothing except log.
            if (!_tasks.isEmpty()) {
                try {
                    // Negative loopCount repeats until a child throws CancellationException. Zero
                    // runs no rounds.
                    if (_group.loopCount < 0) {
                        while (true) {
                            runActions();
                        }
                    } else {
                        for (int i = _group.loopCount; i > 0; --i) {
                            runActions();
                        }
                    }
                } catch (CancellationException e) {
                }
            }
            DpsLog.d(DpsLogCategory.OVERLAYS, "Finished with parallel action %s", _group.toString());
        }

        private void runActions() throws CancellationException {
            // One count per child, e.g. three children give a latch of 3 that reaches zero only
            // when all three have ended.
            final CountDownLatch finished = new CountDownLatch(_tasks.size());
            final AtomicBoolean canceled = new AtomicBoolean();
            for (final Runnable task : _tasks) {
                // Every child of the round is submitted before the caller starts waiting.
                _backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } catch (CancellationException e) {
                            // A cancel is only recorded here; the other children of the round are
                            // not stopped and still run to their end.
                            canceled.set(true);
                        } finally {
                            // The count drops even when a child fails with another exception, so
                            // the wait below cannot hang on that child.
                            finished.countDown();
                        }
                    }
                });
            }
            try {
                finished.await();
            } catch (InterruptedException e) {
                // If the waiting thread is interrupted, the round is abandoned while its children
                // may still be running.
                throw new CancellationException();
            }
            // The cancel is raised only after the whole round has finished, which ends the
            // enclosing loop in run.
            if (canceled.get()) {
                throw new CancellationException();
            }
        }
    }

    /**
     * Runs its children one after another on the caller's thread, repeating the whole list
     * loopCount times, or forever when loopCount is negative, until a child cancels.
     */
    private static class SequenceActionTask implements Runnable {
        private final List<Runnable> _tasks = new ArrayList<Runnable>();
        private final OverlayActionGroup _group;

        SequenceActionTask(OverlayActionGroup group, IOverlayView sender, String overlayId, OnEventOverlayBinding.Type event, OverlayBindingActionService service) {
            _group = group;
            for (BaseOverlayAction action : _group.actions) {
                // Children are built with the in-group flag, so each simple child blocks until its
                // target is done and the next child starts only after that.
                Runnable task = internalCreateTaskForAction(action, sender, overlayId, event, service, true);
                if (task != null) {
                    _tasks.add(task);
                }
            }
        }

        @Override
        public void run() {
            if (!_tasks.isEmpty()) {
                try {
                    if (_group.loopCount < 0) {
                        while (true) {
                            runActions();
                        }
                    } else {
                        // A loop count of zero runs no rounds, e.g. loopCount 2 runs the full list
                        // twice.
                        for (int i = _group.loopCount; i > 0; --i) {
                            runActions();
                        }
                    }
                } catch (CancellationException e) {
                }
            }
            DpsLog.d(DpsLogCategory.OVERLAYS, "Finished with sequence action %s", _group.toString());
        }

        private void runActions() throws CancellationException {
            // A CancellationException from any child leaves the rest of this round unrun and
            // propagates to run, which ends the loop.
            for (Runnable task : _tasks) {
                task.run();
            }
        }
    }

    /**
     * Pauses the thread it runs on, which holds up the enclosing sequence or the current parallel
     * round.
     */
    private static class SleepActionTask implements Runnable {

        private int _timeInMs;

        SleepActionTask(int timeInMs) {
            _timeInMs = timeInMs;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(_timeInMs);
            } catch (InterruptedException e) {
                // An interrupted sleep counts as a cancel, so an enclosing group stops looping.
                throw new CancellationException();
            }
        }
    }
}
