// Stand-in for Fabric's AsyncTask (Fabric is not served): the same contract as Android's AsyncTask,
// whose work it hands on to.
package io.fabric.sdk.android.services.concurrency;

/**
 * Forwards execute, cancel, doInBackground and onPostExecute to one wrapped Android AsyncTask,
 * which picks the threads; no other callbacks are passed on.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private final android.os.AsyncTask<Params, Progress, Result> task = new android.os.AsyncTask<Params, Progress, Result>() {
        @Override
        protected Result doInBackground(Params[] params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }
    };

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        task.execute(params);
        return this;
    }
}
