package unnamed;

/** Stand-in for a queued task of an unidentified task-queue library that is not served here. */
public interface QueuedTask {
}
