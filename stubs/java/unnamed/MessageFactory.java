// Stand-in for protobuf MessageInfoFactory (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface MessageFactory {
    boolean supports(Class<?> cls);

    MessageInfo create(Class<?> cls);
}
