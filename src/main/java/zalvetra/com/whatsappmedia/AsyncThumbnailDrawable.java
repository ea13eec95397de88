/*
 * Placeholder bitmap drawable that remembers which thumbnail task is filling its image view, so a
 * later load can find that task through getLoader.
 */
package zalvetra.com.whatsappmedia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncThumbnailDrawable extends BitmapDrawable {
    /**
     * Held weakly so the drawable does not keep the task alive, and getLoader returns null once
     * the task has been collected.
     */
    private final WeakReference loaderRef;

    public AsyncThumbnailDrawable(Resources resources, Bitmap bitmap, ThumbnailTask thumbnailTask) {
        super(resources, bitmap);
        loaderRef = new WeakReference(thumbnailTask);
    }

    public ThumbnailTask getLoader() {
        return (ThumbnailTask) loaderRef.get();
    }
}
