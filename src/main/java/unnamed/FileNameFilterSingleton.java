/*
 * Wraps FileUtils.acceptFile as a FilenameFilter, with one shared static instance that
 * file-listing calls can reuse instead of allocating filters.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilterSingleton implements FilenameFilter {
    public static final FileNameFilterSingleton instance = new FileNameFilterSingleton();

    public static FilenameFilter getInstance() {
        return instance;
    }

    @Override
    public boolean accept(File file, String name) {
        return FileUtils.acceptFile(file, name);
    }
}
