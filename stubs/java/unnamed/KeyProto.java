// Stand-in for Tink proto key with a key value (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface KeyProto {
    KeyBytes getKeyValue();
}
