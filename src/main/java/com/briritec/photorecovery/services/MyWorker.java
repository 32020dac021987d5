/*
 * A WorkManager worker that does nothing and reports success whenever it runs.
 */
package com.briritec.photorecovery.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    @NonNull
    public Result doWork() {
        // Success marks the work finished, so WorkManager does not retry it.
        return Result.success();
    }
}
