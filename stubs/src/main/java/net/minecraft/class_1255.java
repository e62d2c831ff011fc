// Stand-in for Minecraft's ThreadExecutor (class_1255): queues tasks for its thread, which the launcher runs.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class class_1255 {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, those they queue included; answers whether any ran. */
    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) task.run();
        return ran;
    }
}
