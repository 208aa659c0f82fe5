package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs tasks one at a time, in order, on a single HandlerThread. The thread is created on demand
 * and quits after idleTimeoutMs with no queued work.
 */
public class IdleThreadExecutor {

  public final String name;
  public final int priority;
  public final int idleTimeoutMs;
  /**
   * Counts how many times execute has had to start a new thread.
   */
  public int startCount;
  public final Object lock = new Object();
  public HandlerThread thread;
  public Handler handler;
  /**
   * Runs on the worker thread. QUIT tries to stop it; EXECUTE runs a task and then re-arms the
   * idle timer.
   */
  public Handler.Callback callback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case QUIT:
          quitIfIdle();
          return true;

        case EXECUTE:
          runAndScheduleIdle((Runnable) msg.obj);
          return true;

        default:
          break;
      }
      return true;
    }
  };

  private static final int QUIT = 0;
  private static final int EXECUTE = 1;

  public interface ResultCallback<T> {
    /**
     * Invoked on the caller thread when the computation is complete.
     */
    void onResult(T result);
  }

  public IdleThreadExecutor(String name, int priority, int idleTimeoutMs) {
    this.name = name;
    this.priority = priority;
    this.idleTimeoutMs = idleTimeoutMs;
    startCount = 0;
  }

  public void quitIfIdle() {
    synchronized (lock) {
      // A task queued after QUIT was posted keeps the thread alive. That task posts a fresh QUIT
      // when it finishes.
      if (handler.hasMessages(EXECUTE)) {
        return;
      }
      // Clearing thread and handler under the lock makes the next execute start a new thread.
      thread.quit();
      thread = null;
      handler = null;
    }
  }

  public void runAndScheduleIdle(Runnable r) {
    // The task runs outside the lock, so callers of execute are not blocked while it runs.
    r.run();
    synchronized (lock) {
      // Dropping any earlier QUIT makes the idle timeout count from the end of this task.
      handler.removeMessages(QUIT);
      handler.sendMessageDelayed(handler.obtainMessage(QUIT), idleTimeoutMs);
    }
  }

  /**
   * Creates a thread if there isn't a working one. Enqueue a runnable for execution on that thread.
   * The thread will die if it's idle for a certain amount of time.
   */
  public final void execute(Runnable r) {
    synchronized (lock) {
      if (null == thread) {
        thread = new HandlerThread(name, priority);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
        startCount++;
      }
      // Remove the quitting signal. This must be called before sending message, because the thread
      // might be quitting immediately after we scheduled a task.
      handler.removeMessages(QUIT);
      handler.sendMessage(handler.obtainMessage(EXECUTE, r));
    }
  }

  /**
   * Executes a Callable on this single thread executor, and gives its result back via the resultCallback on
   * the caller's thread. <p>
   * This call does not lead to a blocking of the caller's thread.</p>
   */
  public <T> void submit(Callable<T> c, ResultCallback<T> resultCallback) {
    // Created on the calling thread, so that thread needs a Looper. The result callback runs
    // there.
    Handler handler = new Handler();
    execute(new SubmitTask(this,c,handler,resultCallback));
  }

  /**
   * Executes a Callable on this thread and waits for its result, up to the given timeout.
   *
   * @throws InterruptedException when the timeout is hit
   */
  public <T> T callWithTimeout(final Callable<T> c, int timeoutMs)
      throws InterruptedException {
    // This local lock shadows the field and is used only for this call's handoff.
    final ReentrantLock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();
    final AtomicReference<T> result = new AtomicReference<T>();
    final AtomicBoolean pending = new AtomicBoolean(true);
    execute(new Runnable() {
      @Override
      public void run() {
        try {
          // An exception from the callable leaves result null, so the caller gets null rather than
          // the exception.
          result.set(c.call());
        } catch (Exception ignored) {
          // ignored
        }
        lock.lock();
        try {
          pending.set(false);
          condition.signal();
        } finally {
          lock.unlock();
        }
      }
    });
    lock.lock();
    try {
      // The task may finish before waiting starts. Checking pending under the lock keeps its
      // signal from being missed.
      if (!pending.get()) {
        return result.get();
      }
      long remainingTimeout = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
      do {
        try {
          // awaitNanos returns the time left, so spurious wakeups and swallowed interrupts keep
          // waiting only until the deadline.
          remainingTimeout = condition.awaitNanos(remainingTimeout);
        } catch (InterruptedException ignored) {
        }
        if (!pending.get()) {
          return result.get();
        }
      } while (remainingTimeout > 0);
      // The timeout is reported as an InterruptedException. The task itself keeps running on the
      // worker thread.
      throw new InterruptedException("timeout");
    } finally {
      lock.unlock();
    }
  }

}
