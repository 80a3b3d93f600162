// Stand-in for Play services' com.google.android.gms.tasks.Task (not served on Maven Central): an
// already finished task; listeners run at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Called now; real Task posts it.
        listener.onComplete(this);
        return this;
    }
}
