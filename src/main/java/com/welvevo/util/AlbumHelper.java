/*
 * Lazily created singleton that groups device images by folder. init must supply a Context before
 * the first build, because the query runs through its ContentResolver. A build queries the
 * external media store for each image's id, path, bucket id and bucket name, then files each row
 * under its bucket in the order rows arrive. The result is cached until a caller asks for a
 * refresh.
 */
package com.welvevo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvevo.model.ImageBucket;
import com.welvevo.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册：按文件夹（bucket）归集系统媒体库中的图片
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private ContentResolver cr;
    // 按bucket id，保持媒体库返回的顺序
    private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<>();
    private boolean hasBuildImagesBucketList = false;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Must be called before any build; otherwise cr is null.
     */
    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * @param refresh true 重新读取媒体库，false 已读过则用上次的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list each call, so callers may reorder it without touching the cache, though the
        // buckets themselves are the cached objects.
        return new ArrayList<>(bucketList.values());
    }

    void buildImagesBucketList() {
        // Clearing first stops a refresh from adding images to buckets that already hold them.
        bucketList.clear();
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // No selection and no sort order, so every external image is read in the provider's
        // default order.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                String bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                ImageBucket bucket = bucketList.get(bucketId);
                // The first row seen for a bucket fixes its display name.
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    bucket.imageList = new ArrayList<>();
                    bucketList.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
                item.imagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                bucket.imageList.add(item);
                // count is kept equal to imageList.size().
                bucket.count++;
            }
            cur.close();
        }
        // Set even when the cursor is null, so a later non-refresh call returns the empty result
        // without querying again.
        hasBuildImagesBucketList = true;
    }
}
