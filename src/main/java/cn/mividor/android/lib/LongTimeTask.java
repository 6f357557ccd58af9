/*
 * AsyncTask base that routes lifecycle events to an adapter: preparation is forwarded before work
 * starts, a published progress string is treated as an error, and subclasses receive the result
 * only if the task was not cancelled.
 */
package cn.mividor.android.lib;

import android.os.AsyncTask;

public abstract class LongTimeTask<Result> extends AsyncTask<Void, String, Result> {

    protected LongTimeTaskAdapter<Result> adapter;

    protected LongTimeTask(LongTimeTaskAdapter<Result> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected abstract Result doInBackground(Void... params);

    @Override
    protected void onPreExecute() {
        adapter.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(String... progress) {
        // Publishing any progress reports its first string as an error and cancels the task, so
        // onPostExecuteWithoutCancel is then skipped.
        adapter.OnError(progress[0]);
        cancel(true);
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (!isCancelled()) {
            onPostExecuteWithoutCancel(result);
        }
    }

    protected abstract void onPostExecuteWithoutCancel(Result result);
}
