/*
 * Counts down from a start value passed to execute, one step per second on a worker thread. Each
 * value and the end are reported to the callback on the UI thread.
 */
package com.bradano.easyphotoclient.runnable;

import android.os.AsyncTask;

/**
 * 说明：异步倒计时计时器
 */

public class CountDownAyncTask extends AsyncTask<Integer, Integer, Void> {

    // CountDownOnActionCallback回调监听
    private CountDownAyncTask.OnActionCallback onActionCallback;

    /**
     * 构造函数，传入CountDownOnActionCallback回调监听
     *
     * @param onActionCallback CountDownOnActionCallback回调监听
     */
    public CountDownAyncTask(CountDownAyncTask.OnActionCallback onActionCallback) {
        super();
        this.onActionCallback = onActionCallback;
    }

    @Override
    protected Void doInBackground(Integer... integers) {
        try {
            // For a start of 3, the callback sees 3, 2 and 1, each after a one-second sleep, and
            // then the end. A start of 0 or below reports no steps and ends at once. An interrupt
            // stops the count early, and onPostExecute still runs unless the task was cancelled.
            for (int i = integers[0]; i > 0; i--) {
                Thread.sleep(1000);
                publishProgress(i);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the number just published, i.e. the seconds left counting the current step.
        onActionCallback.countDownOnProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onActionCallback.countDownOnPostExecute();
    }

    /**
     * 回调监听接口
     */
    public interface OnActionCallback {
        /**
         * 倒计时进度更新回调
         */
        void countDownOnProgressUpdate(int value);

        /**
         * 倒计时结束回调
         */
        void countDownOnPostExecute();
    }

}
