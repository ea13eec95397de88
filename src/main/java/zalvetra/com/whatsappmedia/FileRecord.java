package zalvetra.com.whatsappmedia;

/**
 * One row of the audio/voice list: the file's name, its absolute path and its size in bytes.
 */
public class FileRecord {
    public String title;
    public String path;
    public long size;

    public FileRecord(String title, String path, long size) {
        this.title = title;
        this.path = path;
        this.size = size;
    }
}
