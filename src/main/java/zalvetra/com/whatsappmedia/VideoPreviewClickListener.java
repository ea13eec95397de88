package zalvetra.com.whatsappmedia;

/**
 * The grid item's preview icon on the video screen: opens the tapped video in a viewer.
 */
class VideoPreviewClickListener extends ImagePreviewClickListener {

    VideoPreviewClickListener(FileListAdapter fileListAdapter, ThumbnailViewHolder thumbnailViewHolder) {
        super(fileListAdapter, thumbnailViewHolder);
        mimeType = "video/*";
    }
}
