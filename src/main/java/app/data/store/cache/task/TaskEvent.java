/*
 * Carries one task's id, state, progress and an optional message as a single event value; each
 * constructor fills a different subset of fields and leaves the rest at their Java defaults.
 */
package app.data.store.cache.task;

public class TaskEvent {
    public int state;
    public int progress;
    public long taskId;
    public String message;

    public TaskEvent(long id, int state, String message) {
        this.taskId = id;
        this.state = state;
        this.message = message;
    }

    /**
     * The path argument is stored in message, so getMessage returns the path for events built this
     * way.
     */
    public TaskEvent(long id, int state, int progress, String path) {
        this.taskId = id;
        this.state = state;
        this.progress = progress;
        this.message = path;
    }

    /**
     * The long progress is cast to int, which keeps only its low 32 bits; message stays null.
     */
    public TaskEvent(long id, int state, int speed, long progress) {
        this.taskId = id;
        this.state = state;
        this.progress = (int) progress;
    }

    public TaskEvent(long id, int state, int progress, int speed) {
        this.taskId = id;
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return this.progress;
    }

    public long getTaskId() {
        return this.taskId;
    }
}
