/*
 * MessageFactory that asks each wrapped factory in turn and uses the first one whose supports
 * returns true, so the order of the constructor arguments sets the priority. With an empty array,
 * supports is always false and create always throws UnsupportedOperationException.
 */
package unnamed;

public final class CompositeMessageFactory implements MessageFactory {
    public MessageFactory[] factories;

    public CompositeMessageFactory(MessageFactory... factories) {
        this.factories = factories;
    }

    @Override
    public final MessageInfo create(Class<?> cls) {
        for (MessageFactory messageFactory : this.factories) {
            if (messageFactory.supports(cls)) {
                return messageFactory.create(cls);
            }
        }
        // Reached only when no factory claimed the class. The builder capacity is only a starting
        // size and grows if the message is longer.
        String name = cls.getName();
        throw new UnsupportedOperationException(new StringBuilder(String.valueOf(name).length() + 38).append("No factory is available for message type: ").append(name).toString());
    }

    @Override
    public final boolean supports(Class<?> cls) {
        for (MessageFactory factory : this.factories) {
            if (factory.supports(cls)) {
                return true;
            }
        }
        return false;
    }
}
