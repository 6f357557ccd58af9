/*
 * Background task that hands its result to a listener, which only execute(listener, ...) sets, so
 * it must be started that way.
 */
package cn.mividor.android.lib;

import android.os.AsyncTask;

public abstract class ResultAsyncTask<Result> extends
        AsyncTask<Void, Integer, Result> {
    private OnCompleteListener<Result> listener;


    @Override
    protected void onPostExecute(Result result) {
        listener.onComplete(result);
    }

    public void execute(OnCompleteListener<Result> listener, Void... params) {
        this.listener = listener;
        super.execute(params);
    }
}
