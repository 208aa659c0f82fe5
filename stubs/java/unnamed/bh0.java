// Stand-in for jackson-databind JsonSerializable (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;

public interface bh0 {
    /**
     * Unlike Jackson's, these declare no IOException.
     */
    void a(JsonGenerator gen, oh0 provider);

    void c(JsonGenerator gen, oh0 provider, qn0 typeSer);

    // JsonSerializable.Base
    abstract class a implements bh0 {
        public boolean e(oh0 provider) {
            return false;
        }
    }
}
