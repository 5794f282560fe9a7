/*
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services (not usable here: no
 * Play services on the host).
 */
package com.google.android.gms.tasks;

/** The outcome of an asynchronous call: a result or an exception. */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The result; throws when the task failed. */
    public abstract TResult getResult();

    /** The result; throws the failure if it is of this type. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** The failure, or null when the task succeeded. */
    public abstract Exception getException();
}
