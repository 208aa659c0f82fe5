package unnamed;

import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;

/**
 * A stopwatch that can be stopped and started, and copied from other clocks. It measures time
 * using {@link SystemClock#elapsedRealtime}.
 */
public final class Stopwatch implements jq4 {
  public long elapsedBase;
  public boolean running;
  public long startTime;
  public PlaybackParameters rate = PlaybackParameters.DEFAULT;

  /**
   * Starts the stopwatch. No-op if the stopwatch is already running.
   *
   * @see #stop()
   */
  public final void start() {
    if (!running) {
      startTime = SystemClock.elapsedRealtime();
      running = true;
    }
  }

  /**
   * Stops the stopwatch. No-op if the stopwatch is already stopped.
   *
   * @see #start()
   */
  public final void stop() {
    if (running) {
      // g() counts the running interval only while running is true, so fold it into the base
      // before clearing the flag.
      setElapsedBase(g());
      running = false;
    }
  }

  /**
   * Sets the counted elapsed time and the rate from the other clock.
   *
   * <p>Note: The state (stopped/started) is not copied from the other clock.
   *
   * @param time A source clock.
   */
  public final void copyFrom(jq4 time) {
    setElapsedBase(time.g());
    rate = time.r();
  }

  /**
   * Resets the count of the elapsed time.
   *
   * @param elapsedTime Elapsed time.
   */
  public final void setElapsedBase(long elapsedTime) {
    elapsedBase = elapsedTime;
    if (running) {
      // Restart the interval while running, so time counted before this call is not added again on
      // top of the new base.
      startTime = SystemClock.elapsedRealtime();
    }
  }

  // jq4 implementation.

  @Override
  public final long g() {
    long timeMs = elapsedBase;
    if (running) {
      long currentTimeMs = SystemClock.elapsedRealtime() - startTime;
      // When rate.speed is exactly 1.0, the raw interval goes through C.msToUs; any other value goes
      // through rate.getMediaTimeUsForPlayoutTimeMs(long).
      timeMs += rate.speed == 1.0f ? C.msToUs(currentTimeMs) : rate.getMediaTimeUsForPlayoutTimeMs(currentTimeMs);
    }
    return timeMs;
  }

  @Override
  public final PlaybackParameters r() {
    return rate;
  }

  @Override
  public final PlaybackParameters v(PlaybackParameters playbackParameters) {
    if (running) {
      // Store the current base, so that the new rate applies only from now onwards.
      setElapsedBase(g());
    }
    rate = playbackParameters;
    return rate;
  }
}
