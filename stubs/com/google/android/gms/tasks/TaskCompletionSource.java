// Stand-in for Play services' TaskCompletionSource: a Task completed by its owner.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public void setResult(T result) {
        task.setResult(result);
    }

    public Task<T> getTask() {
        return task;
    }
}
