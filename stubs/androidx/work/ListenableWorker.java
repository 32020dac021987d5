// Stand-in for androidx.work.ListenableWorker: a unit of background work and its Result.
package androidx.work;

import android.content.Context;

import java.util.UUID;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final UUID getId() {
        return workerParams.getId();
    }

    abstract Result startWork();

    public static final class Result {

        private final boolean success;

        private Result(boolean success) {
            this.success = success;
        }

        public static Result success() {
            return new Result(true);
        }

        boolean isSuccess() {
            return success;
        }
    }
}
