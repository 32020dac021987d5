// Stand-in for androidx.work.ListenableWorker: a unit of background work and its Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
    }

    /**
     * Returns Result directly, unlike the library's ListenableFuture<Result>.
     */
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
