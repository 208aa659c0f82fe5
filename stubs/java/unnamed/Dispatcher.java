// Stand-in for a dispatcher; Operation stands in for protobuf GeneratedMessageLite.MethodToInvoke as R8
// left it (int constants and values()). Shared name: ActionDispatcher implements Dispatcher.
package unnamed;

public interface Dispatcher {
    void dispatch(ActionTypes.Action action);

    final class Operation {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        public static final int FOURTH = 4;
        public static final int FIFTH = 5;
        public static final int SIXTH = 6;
        public static final int SEVENTH = 7;

        public static int[] values() {
            return new int[] {FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH};
        }
    }
}
