package concurrent;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public abstract class DirectExecutors {
  public static Executor directExecutor() {
    return DirectExecutor.INSTANCE;
  }

  /**
   * Each call wraps target in a new sequential executor. Callers that must share one order need the
   * same instance.
   */
  public static Executor sequentialExecutor(Executor target) {
    return MoreExecutors.newSequentialExecutor(target);
  }

  // Runs each task right away on the calling thread.
  private enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
      command.run();
    }
  }
}
