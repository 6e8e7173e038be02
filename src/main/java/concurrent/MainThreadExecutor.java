/*
 * Posts each task to the main looper's queue, so it always runs later on the main thread, never
 * inline.
 */
package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
  INSTANCE;

  private static final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void execute(Runnable command) {
    handler.post(command);
  }
}
