/*
 * Runs a subclass's doWork between the listener's onStart and onFinish callbacks, and keeps a
 * plain int state that callers can set and read.
 */
package app.task;

public abstract class Task implements Runnable {
    public int state = 0;
    public TaskListener listener;

    @Override
    public  void run() {
        TaskListener startListener = listener;
        if (startListener != null) {
            startListener.onStart(this);
        }
        doWork();
        // The listener is read again after doWork, and onFinish is skipped if doWork throws.
        TaskListener finishListener = listener;
        if (finishListener != null) {
            finishListener.onFinish(this);
        }
    }

    public int getState() {
        return state;
    }


    // 任务的具体执行内容
    public abstract void doWork();

    public void setState(int state) {
        this.state = state;
    }
}
