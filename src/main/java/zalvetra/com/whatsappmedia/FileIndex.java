/*
 * Groups file paths by content hash: each hash maps to a list of distinct paths, so every local
 * copy of the same content can be found from one hash.
 */
package zalvetra.com.whatsappmedia;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class FileIndex {
    private HashMap index = new HashMap();
    private ArrayList paths = new ArrayList();

    /**
     * A path already listed under the hash is not added a second time; the result is always true.
     */
    public Boolean addPath(String hash, String filePath) {
        if (index.containsKey(hash)) {
            paths = (ArrayList) index.get(hash);
            if (!paths.contains(filePath)) {
                paths.add(filePath);
                index.put(hash, paths);
            }
        } else {
            paths = new ArrayList();
            paths.add(filePath);
            index.put(hash, paths);
        }

        return true;
    }

    /**
     * An unknown hash yields a new empty list that is not stored in the index.
     */
    public ArrayList getPaths(String hash) {
        if (index.containsKey(hash)) {
            return (ArrayList) index.get(hash);
        } else {
            return new ArrayList();
        }
    }

    /**
     * ppos is a position in the hash's list, not a path, and the hash must already be indexed.
     */
    public void removePath(String hash, int ppos) {
        paths = (ArrayList) index.get(hash);
        paths.remove(ppos);
        index.put(hash, paths);
    }

    public Boolean hasHash(String hash) {
        return index.containsKey(hash);
    }
}
