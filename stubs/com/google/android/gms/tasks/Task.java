// Stand-in for Play services' Task: a result that completes once, runs its listeners when it does
// (at once if it already has) and chains continuations. Listeners run on the completing thread.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    void setResult(T value) {
        finish(value, null);
    }

    void setException(Exception e) {
        finish(null, e);
    }

    private void finish(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete)
                throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun)
            r.run();
    }

    /**
     * Play services instead posts listeners added without an executor to the main thread.
     */
    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete)
            throw new IllegalStateException("Task is not yet complete");
        // The failure is wrapped in a plain RuntimeException; Play services throws
        // RuntimeExecutionException, and its continueWith unwraps that back to the cause, while
        // here a continuation that calls getResult fails the next task with the wrapper.
        if (exception != null)
            throw new RuntimeException(exception);
        return result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        whenComplete(new Runnable() {
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        whenComplete(new Runnable() {
            public void run() {
                if (exception != null)
                    listener.onFailure(exception);
            }
        });
        return this;
    }

    public <R> Task<R> continueWith(final Continuation<T, R> continuation) {
        final Task<R> next = new Task<>();
        whenComplete(new Runnable() {
            public void run() {
                R value;
                try {
                    value = continuation.then(Task.this);
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                next.setResult(value);
            }
        });
        return next;
    }

    public <R> Task<R> continueWithTask(final Continuation<T, Task<R>> continuation) {
        final Task<R> next = new Task<>();
        whenComplete(new Runnable() {
            public void run() {
                final Task<R> inner;
                try {
                    inner = continuation.then(Task.this);
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                if (inner == null) {
                    next.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                inner.whenComplete(new Runnable() {
                    public void run() {
                        if (inner.exception != null)
                            next.setException(inner.exception);
                        else
                            next.setResult(inner.result);
                    }
                });
            }
        });
        return next;
    }
}
