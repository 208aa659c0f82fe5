// Stand-in for firebase-crashlytics file-name filter lambda target (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

import java.io.File;

public final class FileUtils {
    public static boolean acceptFile(File dir, String name) {
        return new File(dir, name).isFile();
    }
}
