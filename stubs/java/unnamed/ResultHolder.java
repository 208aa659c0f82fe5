package unnamed;

/** Stand-in for a result holder of an unidentified library that is not served here. */
public class ResultHolder {
    public Object value;
}
