// Stand-in for androidx.work.Worker: a ListenableWorker whose work is the synchronous doWork().
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    @Override
    final Result startWork() {
        // doWork runs on the calling thread here. The library runs it on a background executor.
        return doWork();
    }
}
