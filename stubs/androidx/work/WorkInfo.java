// Stand-in for androidx.work.WorkInfo: the id and state of an enqueued work request.
package androidx.work;

import java.util.UUID;

public final class WorkInfo {

    public enum State { ENQUEUED, RUNNING, SUCCEEDED, FAILED }

    private final UUID id;
    private final State state;

    WorkInfo(UUID id, State state) {
        this.id = id;
        this.state = state;
    }

    public UUID getId() {
        return id;
    }

    public State getState() {
        return state;
    }
}
