/*
 * Turns an Outcome into the state of a Sink: error, canceled or timed-out failures set the sink's
 * exception, and successes the policy does not treat as terminal set a Result built from id, name
 * and duration; each method returns true exactly when it set the sink.
 */
package unnamed;

public class ResultReporter implements ResultListener {
  public final Sink<Result> sink;
  public final Policy policy;

  public ResultReporter(Policy policy, Sink<Result> sink) {
    this.policy = policy;
    this.sink = sink;
  }

  @Override
  public boolean onFailure(Outcome outcome, Exception failure) {
    if (outcome.isError()) {
      sink.setException(failure);
      return true;
    }
    if (outcome.isCanceled()) {
      sink.setException(failure);
      return true;
    }
    if (outcome.isTimeout()) {
      sink.setException(failure);
      return true;
    }
    // Any other failure leaves the sink untouched.
    return false;
  }

  @Override
  public boolean onSuccess(Outcome outcome) {
    if (outcome.isSuccess() && !policy.isTerminal(outcome)) {
      sink.set(
          Result.builder()
              .setId(outcome.getId())
              .setName(outcome.getName())
              .setDuration(outcome.getDuration())
              .build());
      return true;
    }
    return false;
  }
}
