/*
 * Walks the photo picker through three screens: an album grid built from Robolectric's media
 * store, one album's photo grid, and a preview pager of the picked photos. photo() inserts a
 * media-store row for each image and writes a small PNG at the path the store gives. next() builds
 * the activity the previous screen started, and clickText taps an action-sheet item by its label.
 * The picked photos are kept in SelectPhotosAction's static tempSelectBitmap, and the test checks
 * album counts, the pick counter, deleting from the preview, and that finishing closes all three
 * screens while keeping the selection.
 */
package com.quaralia.mobileoa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.component.ViewPagerFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The photo picker: albums from the media store → one album's photos → preview of the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class FrmPhotoPickerTest {

    /**
     * A photo in Robolectric's media store (album = its top folder) and its file; the bucket id is given as the
     * system's provider would fill it in.
     */
    private static String photo(String album, String bucketId, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The album/ relative path puts the file in a top folder named for the album, which the
        // album grid shows as its name.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, album + "/");
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The DATA column of the inserted row gives the file path the store assigned.
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The folder for that path may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // An 8 × 8 PNG makes the file a real, decodable image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Clicks the view showing the text, in the last dialog shown (the action sheet). */
    static void clickText(View view, String text) {
        // Clicks every matching TextView in the tree, not only the first, since the search goes on
        // after a click.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started anything other than the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void picksPhotosOfAnAlbumPagesDeletesAndFinishes() throws Exception {
        // Both lists are static, so they are cleared before the test relies on their contents.
        SelectPhotosAction.tempSelectBitmap.clear();
        SelectPhotosAction.activityList.clear();
        // Two DCIM photos and one in Pictures give two albums, with DCIM counting 2; only a's path
        // is kept, for the check after the delete.
        String a = photo("DCIM", "10", "a.png");
        photo("Pictures", "20", "b.png");
        photo("DCIM", "10", "c.png");

        FrmPhotoAlbumActivity albums = Robolectric.buildActivity(FrmPhotoAlbumActivity.class).setup().get();
        GridView folders = (GridView) albums.findViewById(R.id.fileGridView);
        assertEquals(2, folders.getChildCount());
        View camera = folders.getChildAt(0);
        assertEquals("DCIM", ((TextView) camera.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) camera.findViewById(R.id.filenum)).getText().toString());
        // Tapping the album's image opens that album's photo grid.
        camera.findViewById(R.id.file_image).performClick();

        FrmShowAllPhotoActivity photos = next(albums, FrmShowAllPhotoActivity.class);
        assertEquals("DCIM", photos.getNbBar().nbTitle.getText().toString());
        GridView grid = (GridView) photos.findViewById(R.id.fileGridView);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Both photos are picked, so after idling the preview button counts two.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("预览(2/9)", photos.getNbBar().nbRightText.getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
        photos.getNbBar().nbRightText.performClick();

        FrmGalleryPreviewActivity preview = next(photos, FrmGalleryPreviewActivity.class);
        TextView count = (TextView) preview.findViewById(R.id.tv_count);
        assertEquals("1/2", count.getText().toString());
        ((ViewPagerFixed) preview.findViewById(R.id.gallery01)).setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
        // The operation button opens an action sheet, and 删除 removes the picture on show, the
        // second one, leaving only a.
        preview.findViewById(R.id.ib_operation).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertEquals("1/1", count.getText().toString());
        assertEquals(1, SelectPhotosAction.tempSelectBitmap.size());
        assertEquals(a, SelectPhotosAction.tempSelectBitmap.get(0).imagePath);

        preview.findViewById(R.id.ib_operation).performClick();
        // 完成 must finish every picker screen, the album grid included, while the one remaining
        // pick stays selected.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
        assertTrue(albums.isFinishing() && photos.isFinishing() && preview.isFinishing());
        assertEquals(1, SelectPhotosAction.tempSelectBitmap.size());
    }
}
