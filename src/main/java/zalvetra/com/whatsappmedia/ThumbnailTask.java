/*
 * Builds a thumbnail bitmap on a background thread and sets it on an ImageView if that view still
 * exists. Images are decoded downsampled after a bounds-only pass, and any other media type gets a
 * video mini thumbnail. The view is held by a weak reference, so a pending task does not keep it
 * alive.
 */
package zalvetra.com.whatsappmedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Set from the first execute argument when the task runs.
     */
    public String path = "";
    /**
     * Only "image" takes the BitmapFactory path; any other value is handled as video.
     */
    public String mediaType = "image";

    private final WeakReference imageViewRef;

    public ThumbnailTask(ImageView imageView, String mediaType) {
        imageViewRef = new WeakReference(imageView);
        this.mediaType = mediaType;
    }

    /**
     * Returns the largest power of two for which both halves of the raw size, divided by it, still
     * exceed the request. For example, a 4000x3000 image with 100x100 requested has halves 2000
     * and 1500. The loop doubles while 1500/n > 100 and stops at 16 (1500/16 = 93), so the image
     * decodes at roughly 250 by 187.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If neither dimension exceeds the request, the sample size stays 1 and the image decodes
        // at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap decodeThumbnail(String path, int reqWidth, int reqHeight) {
        Bitmap thumbnail;
        if(mediaType.equals("image")){
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;


            thumbnail = BitmapFactory.decodeFile(path, options);
        }
        else{
            // The requested size is not used on this path, because MINI_KIND selects the
            // platform's mini thumbnail size. The result is null when no frame can be extracted.
            thumbnail = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        }



        return thumbnail;
    }
    @Override
    protected Bitmap doInBackground(String... params) {
        path = params[0];
        // Every thumbnail targets a fixed size of 100 by 100.
        return decodeThumbnail(path, 100, 100);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        // A null bitmap leaves the view unchanged, and a view that has already been collected is
        // skipped.
        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = (ImageView)imageViewRef.get();

            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
