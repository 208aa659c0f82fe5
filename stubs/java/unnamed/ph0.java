// Stand-in for jackson-databind annotation.JacksonStdImpl (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ph0 {
}
