// Stand-in for jackson-databind ser.std.StdSerializer (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;

public abstract class bs0<T> {
    public final Class<T> handledType;

    public bs0(Class<T> handledType) {
        this.handledType = handledType;
    }

    // isEmpty
    public boolean d(oh0 provider, T value) {
        return value == null;
    }

    // serialize
    public abstract void f(T value, JsonGenerator gen, oh0 provider);

    // serializeWithType
    public void g(T value, JsonGenerator gen, oh0 provider, qn0 typeSer) {
        // Ignores typeSer; Jackson's default reports type ids as unimplemented.
        f(value, gen, provider);
    }
}
