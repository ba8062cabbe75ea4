/*
 * Runs work on one of three executors kept in a shared instance that a nested holder class
 * creates. post and postDelayed wrap a Runnable in a Task that sleeps, logs and then runs it. They
 * pass that Task to enqueue, which sends it to the cached pool. dispatch picks the executor by a
 * type code and returns without running the task for any other code.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;
import codec.StringDecoder;
import codec.StringDecoder2;

public class TaskRunner {

    public ExecutorService fixedPool = null;//最多支持2个任务同时执行，任务多了需要排队
    public ExecutorService cachedPool = null;//无界线程池，理论上能无限扩容
    public ExecutorService singlePool = null;//单线程，任务按顺序执行

    public TaskRunner() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static TaskRunner getInstance() {
        return TaskRunner.InstanceHolder.getInstance();
    }

    public void postDelayed(Runnable runnable, long delay) {
        if(runnable==null) return;
        Task task = new Task() {
            @Override
            public void doWork() {
                try {
                    // The delay is spent sleeping on the pool thread rather than being scheduled,
                    // so each waiting task holds a cached-pool thread. An interruption is only
                    // printed, and the runnable still runs.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String taskState=StringDecoder.decode(new byte[]{}, 115) + this.getState();
                Logger.log(StringDecoder2.decode(new byte[]{}, 3), taskState);
                runnable.run();
            }
        };
        // 以秒为单位的当前时间记为任务状态
        task.setState((int) (System.currentTimeMillis() / 1000L));
        enqueue(task);
    }

    public void post(Runnable runnable){
        postDelayed(runnable,0);
    }

    public void enqueue(Task task) {
        dispatch(task, 2);//缺省cache
    }

    // 类型：1 单线程顺序执行，2 cache，3 fixed
    public void dispatch(Task command, int type) {
        ExecutorService service = null;
        switch (type) {
            case 1:
                service = singlePool;
                break;
            case 2:
                service = cachedPool;
                break;
            case 3:
                service = fixedPool;
                break;
            default:
                return;
        }
        service.execute(command);
    }

    public static final class InstanceHolder {
        public static final TaskRunner instance = new TaskRunner();

        public static TaskRunner getInstance() {
            return instance;
        }
    }
}
