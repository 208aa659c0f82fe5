package unnamed;

/** Stand-in for an outcome policy of an unidentified library that is not served here. */
public interface Policy {
    boolean isTerminal(Outcome outcome);
}
