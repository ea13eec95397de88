/*
 * Wraps a file with its modification time, read once at construction so later sorts use that
 * snapshot. Wrappers sort oldest first by a three-way comparison that cannot overflow.
 */
package zalvetra.com.whatsappmedia;

import java.io.File;

public class FileByModified implements Comparable {

    public File file;
    public long lastModified;

    public FileByModified(File file) {
        this.file = file;
        lastModified = file.lastModified();
    }

    @Override
    public int compareTo(Object o) {
        long that = ((FileByModified) o).lastModified;

        return (this.lastModified < that) ? -1 : ((this.lastModified == that) ? 0 : 1);
    }


}
