// Stand-in for androidx.work.OneTimeWorkRequest: a request to run one worker class once, with its own id.
package androidx.work;

import java.util.UUID;

/**
 * Unlike WorkManager's, this class does not extend WorkRequest.
 */
public final class OneTimeWorkRequest {

    private final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;

    private OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    public UUID getId() {
        return id;
    }

    public static final class Builder {

        private final Class<? extends ListenableWorker> workerClass;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass);
        }
    }
}
