/*
 * start injects the operation's fields from the application graph, adds it to a signaling list of
 * current operations, and hands a task to the background executor. That task runs the operation,
 * logs its throwable if there is one, removes it from the list and then fires its removed signal.
 * Additions and removals synchronize on the list itself, which getCurrentOperations returns
 * unwrapped.
 */
package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.signal.collection.SignalingArrayList;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs operations on the background executor and keeps the ones not yet finished.
 */
@Singleton
public class OperationManager {
    private final SignalingArrayList<Operation<?>> _currentOperations = new SignalingArrayList<Operation<?>>();
    private final BackgroundExecutor _backgroundExecutor;

    @Inject
    public OperationManager(BackgroundExecutor backgroundExecutor) {
        _backgroundExecutor = backgroundExecutor;
    }

    public SignalingArrayList<Operation<?>> getCurrentOperations() {
        return _currentOperations;
    }

    public void start(final Operation<?> operation) {
        // Injection happens before queueing, so doWork already sees its @Inject fields.
        MainApplication.getApplication().getApplicationGraph().inject(operation);
        synchronized (_currentOperations) {
            // SignalingArrayList.add fires the add signal right here, on the caller's thread and
            // with this lock held.
            _currentOperations.add(operation);
        }
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                operation.run();
                if (operation.getThrowable() != null) {
                    DpsLog.e(DpsLogCategory.LIBRARY, operation.getThrowable(), "%s failed", operation._key);
                }
                synchronized (_currentOperations) {
                    // SignalingArrayList does not override remove, so this fires no list signal;
                    // listeners learn of it through dispatchRemoved.
                    _currentOperations.remove(operation);
                }
                // Fired after removal, so a removed handler already sees the operation gone from
                // the current list.
                operation.dispatchRemoved();
            }
        });
    }
}
