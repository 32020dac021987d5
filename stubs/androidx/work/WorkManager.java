// Stand-in for androidx.work.WorkManager: runs each enqueued worker at once on the calling thread and keeps its state.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final Map<UUID, WorkInfo.State> states = new LinkedHashMap<>();
    private final Map<UUID, String> tags = new HashMap<>();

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

    // Every request is tagged with its worker's class name, as WorkManager does
    public synchronized List<WorkInfo> getWorkInfosByTag(String tag) {
        List<WorkInfo> infos = new ArrayList<>();
        for (Map.Entry<UUID, WorkInfo.State> entry : states.entrySet()) {
            if (tag.equals(tags.get(entry.getKey()))) {
                infos.add(new WorkInfo(entry.getKey(), entry.getValue()));
            }
        }
        return infos;
    }

    synchronized void run(OneTimeWorkRequest request) {
        UUID id = request.getId();
        // Only the class-name tag is stored, whereas WorkManager also matches tags added to the
        // request.
        tags.put(id, request.workerClass.getName());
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
