// Stand-in for androidx.work.WorkManager: runs each enqueued worker at once on the calling thread and keeps its state.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final Map<UUID, WorkInfo.State> states = new ConcurrentHashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    public WorkContinuation beginWith(OneTimeWorkRequest request) {
        return new WorkContinuation(this, request);
    }

    public WorkInfo getWorkInfoById(UUID id) {
        WorkInfo.State state = states.get(id);
        return state == null ? null : new WorkInfo(id, state);
    }

    void run(OneTimeWorkRequest request) {
        UUID id = request.getId();
        states.put(id, WorkInfo.State.RUNNING);
        WorkInfo.State end = WorkInfo.State.FAILED;
        try {
            ListenableWorker worker = request.workerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(id));
            ListenableWorker.Result result = worker.startWork();
            if (result != null && result.isSuccess()) {
                end = WorkInfo.State.SUCCEEDED;
            }
        } catch (Exception e) {
            Log.e("WorkManager", "Work " + id + " failed", e);
        }
        states.put(id, end);
    }
}
