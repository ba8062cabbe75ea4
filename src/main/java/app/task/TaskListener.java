package app.task;

public interface TaskListener {
    /**
     * 任务开始执行时回调
     * @param task 当前任务
     */
    void onStart(Task task);

    /**
     * 任务执行结束时回调
     * @param task 当前任务
     */
    void onFinish(Task task);
}
