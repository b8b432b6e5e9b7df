// Stand-in for io.fabric.sdk.android.services.concurrency.AsyncTask (Fabric SDK): Fabric's task class; Android's AsyncTask does the work.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
