package unnamed;

/** Stand-in for an outcome listener of an unidentified library that is not served here. */
public interface ResultListener {
    boolean onFailure(Outcome outcome, Exception failure);

    boolean onSuccess(Outcome outcome);
}
