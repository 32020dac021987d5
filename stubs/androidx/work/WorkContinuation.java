// Stand-in for androidx.work.WorkContinuation: the work request that enqueue() hands to the WorkManager.
package androidx.work;

public final class WorkContinuation {

    private final WorkManager workManager;
    private final OneTimeWorkRequest request;

    WorkContinuation(WorkManager workManager, OneTimeWorkRequest request) {
        this.workManager = workManager;
        this.request = request;
    }

    /**
     * The return type is void here. The library's enqueue returns an Operation.
     */
    public void enqueue() {
        workManager.run(request);
    }
}
