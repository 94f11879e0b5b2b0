/*
 * Tests the app's photo pickers under Robolectric, using a content provider registered under the
 * MediaStore authority that keeps an SQLite table of images. photo() writes a real image file with
 * ImageIO and inserts a row for it, so the pickers find it as they would find the device's photos.
 * Tests open the grid picker, the pager, the two album screens and the portrait action sheet, lay
 * views out at a fixed size so adapter children exist, then click cells and check counters,
 * toasts, started intents and result intents. Camera and crop programs are played by writing an
 * image at the requested output path and feeding the result back with receiveResult.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.PhotoAlbumActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserInfoEditActivity;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPickerActivity;
import com.bravilia.xinwowalletsalesman.photopicker.utils.PhotoPickerIntent;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.camera.photo_album.AlbumGroup;
import com.bravilia.xinwowalletsalesman.util.camera.photo_album.PhotolbumActivity;
import com.bravilia.xinwowalletsalesman.util.camera.photo_album.ShowImageActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo pickers over the device's photos (a media store provider on Robolectric's host). */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends TestSupport {

    /** The device's media store: an SQLite table of images, as MediaStore.Images.Media lists them. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database, so nothing is kept between
            // tests.
            db = SQLiteDatabase.create(null);
            // The columns are the MediaStore.Images.Media ones that photo() fills: the file path,
            // the mime type and the two dates.
            db.execSQL("create table images (_id integer primary key autoincrement, _data text,"
                    + " mime_type text, date_added integer, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored, so every images URI reads the same table; there is no grouping
            // and the pickers' own sort order is passed through.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended; a failed insert gives id -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Static, so it keeps counting across tests in one run; each photo takes the next value as
     * both dates, which makes later photos strictly newer, e.g. 1000, 1001, 1002 for three photos
     * in a row.
     */
    private static long clock = 1000;

    @Before
    public void deviceWithMediaStore() {
        // A phone with an SD card, its app folders made as the application does at start.
        StoragePaths.getInstance().initDirectories(RuntimeEnvironment.getApplication());
        // Registers a fresh provider each test, so the images table is empty again.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static void image(File file, String format) throws Exception {
        // A 40 by 30 RGB image with its top-left pixel set, small enough to decode fast.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xC82828);
        // ImageIO.write returns false when no writer exists for the format, so the assert catches
        // an unsupported extension.
        assertTrue(ImageIO.write(image, format, file));
    }

    /** A real JPEG (or PNG) written to the app's storage and registered in the media store. */
    private static String photo(String folder, String name) throws Exception {
        // Nested folder names such as "DCIM/Camera" become nested directories under the app's
        // external files directory.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // The extension is the format: "b.png" gives "png" and "c.gif" gives "gif".
        String format = name.substring(name.lastIndexOf('.') + 1);
        image(file, format);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Maps "jpg" to "image/jpeg"; any other extension is used as is, giving "image/png" or
        // "image/gif".
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (format.equals("jpg") ? "jpeg" : format));
        values.put(MediaStore.Images.Media.DATE_ADDED, clock);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, clock++);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** Glide has put a decoded photo into the view (after the window's next frames), maybe fading in. */
    private static boolean showsPhoto(ImageView view) {
        // Idles 50 ms of looper time so Glide's posted callbacks and any crossfade have run before
        // the drawable is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            // During a crossfade Glide shows a TransitionDrawable whose layer 1 is the incoming
            // image.
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }

    private static void layout(View view) {
        // Exact 480 by 1600 specs make the AdapterView create its children; without a layout,
        // getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void pickerShowsTheDevicesPhotosPicksUpToItsCountPreviewsAndReturnsThem() throws Exception {
        String a = photo("DCIM", "a.jpg");
        String b = photo("DCIM", "b.png");
        String c = photo("Pictures", "c.jpg");
        String d = photo("Pictures", "d.jpg");
        // As the order image editor opens it: up to 3 photos.
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectMaxCount(3);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent.build()).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photoPickerFragment);
        // 5 is the four photos plus the camera tile that always sits at position 0.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 5));
        layout(grid);
        assertEquals("拍摄照片", ((TextView) grid.getChildAt(0)).getText().toString());
        ImageView thumbnail = (ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        assertTrue(waitFor(() -> showsPhoto(thumbnail)));
        TextView done = (TextView) picker.findViewById(R.id.title_rightBtn);
        assertEquals("完成(0/3)", done.getText().toString());
        // Clicks all four photo cells; the fourth goes past the limit of 3, so the counter stops
        // at 3/3 and a toast is shown.
        for (int cell = 1; cell <= 4; cell++) {
            grid.getChildAt(cell).performClick();
        }
        assertEquals("完成(3/3)", done.getText().toString());
        assertEquals("最多只能选择3张图片", toastText());

        grid.getChildAt(2).performLongClick();
        Intent preview = nextStarted(picker);
        assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets every photo, newest first (d, c, b, a); long-pressing cell 2 gives
        // current_item 1 because the camera tile takes cell 0.
        assertEquals(Arrays.asList(d, c, b, a), preview.getStringArrayListExtra("photos"));
        assertEquals(1, preview.getIntExtra("current_item", -1));

        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds the photos in the order they were picked, d, c, b; a was refused at the
        // limit.
        assertEquals(Arrays.asList(d, c, b), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void pagerPagesLocalPathsAndUrlsAndDeletesReturningTheRest() throws Exception {
        String a = photo("DCIM", "a.jpg");
        String b = photo("DCIM", "b.jpg");
        // Port 0 takes any free port, read back below, so the pager can load one of its pages from
        // a URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        File shop = File.createTempFile("shop", ".png");
        image(shop, "png");
        byte[] png = Files.readAllBytes(shop.toPath());
        server.createContext("/shop.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/shop.png";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPagerActivity.class);
            intent.putExtra("current_item", 1);
            // A list mixing local paths and a URL, opened on the URL at index 1.
            intent.putExtra("photos", new ArrayList<>(Arrays.asList(a, url, b)));
            intent.putExtra("is_delect", true);
            PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
            ViewPager viewPager = (ViewPager) pager.findViewById(R.id.photoPagerFragment);
            layout(viewPager);
            assertEquals(3, viewPager.getAdapter().getCount());
            assertEquals(1, viewPager.getCurrentItem());
            // Each page shows its photo, from the file or from the web.
            assertTrue(waitFor(() -> {
                for (int i = 0; i < 3; i++) {
                    // With index 1 current, the pager's default off-screen limit of 1 keeps pages
                    // 0, 1 and 2 all created as children.
                    if (!showsPhoto((ImageView) viewPager.getChildAt(i))) {
                        return false;
                    }
                }
                return true;
            }));

            TextView delete = (TextView) pager.findViewById(R.id.title_rightBtn);
            assertEquals("删除", delete.getText().toString());
            // The first delete removes the current page, the URL, and the result intent is updated
            // after every delete.
            delete.performClick();
            assertEquals(2, viewPager.getAdapter().getCount());
            assertEquals(Arrays.asList(a, b), shadowOf(pager).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
            delete.performClick();
            assertEquals(Arrays.asList(a), shadowOf(pager).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
            // Deleting the last photo finishes the pager with RESULT_OK.
            delete.performClick();
            assertTrue(pager.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        } finally {
            // Stops the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    /** The rows of the action sheet that PhotoPickerDialog shows. */
    private static List<String> sheet() {
        List<String> texts = new ArrayList<>();
        // visibleTexts from TestSupport collects the texts of the dialog's views into the list.
        visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void tapSheet(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views containing the text, ignoring case; the first match is
        // tapped.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A program that writes an image where the intent's output asks and answers RESULT_OK. */
    private static Intent writeOutput(Intent request) throws Exception {
        // Requires a file URI in EXTRA_OUTPUT; the image is written at its path and an empty
        // Intent is returned as the result data.
        image(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "jpg");
        return new Intent();
    }

    @Test
    public void dialogStartsCameraOrAlbumAndTheCropReturnsTheCroppedFile() throws Exception {
        LoginActivity login = logIn(backend(), "13851900001");
        Intent[] next = new Intent[1];
        // The started intent is kept in a one-element array because a lambda can only capture an
        // effectively final variable.
        assertTrue(waitFor(() -> (next[0] = nextStarted(login)) != null));
        RuntimeEnvironment.getApplication().getSharedPreferences("bravilia", 0).edit()
                .putBoolean("isFristSetUserIcon", false).commit();
        // Clears intents left from logging in so later nextStarted calls see only this screen's
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Builds the profile screen from the intent login started, so it gets the same extras.
        UserInfoEditActivity profile = Robolectric.buildActivity(UserInfoEditActivity.class, next[0]).setup().get();
        ShadowActivity shadow = shadowOf(profile);

        profile.findViewById(R.id.userIconLayout).performClick();
        assertEquals(Arrays.asList("拍照", "从手机相册选择", "取消"), sheet());
        tapSheet("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel closes the sheet without starting anything for a result.
        assertNull(shadow.getNextStartedActivityForResult());

        profile.findViewById(R.id.userIconLayout).performClick();
        tapSheet("拍照");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request codes: 1010 for the camera, 1011 for the album and 1012 for the crop.
        assertEquals(1010, camera.requestCode);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, writeOutput(camera.intent));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1012, crop.requestCode);
        // The crop's input is the very file the camera was asked to write.
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.intent.getData().getPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, writeOutput(crop.intent));
        // The cropped photo is the new portrait: the avatar shows it and opens it in the pager.
        profile.findViewById(R.id.user_icon).performClick();
        Intent shown = nextStarted(profile);
        assertEquals(PhotoPagerActivity.class.getName(), shown.getComponent().getClassName());
        String cropped = shown.getStringArrayListExtra("photos").get(0);
        // The path is the assertion message, and deleting the cropped file keeps it from building
        // up between runs.
        assertTrue(cropped, new File(cropped).delete()); // written under StoragePaths.downloadDir

        String picked = photo("DCIM", "me.jpg");
        profile.findViewById(R.id.userIconLayout).performClick();
        tapSheet("从手机相册选择");
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1011, album.requestCode);
        // The album is opened for exactly one photo; the default of 9 would show a missing extra.
        assertEquals(1, album.intent.getIntExtra("MAX_COUNT", 9));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, album.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photoPickerFragment);
        // 2 is the one photo plus the camera tile.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        layout(grid);
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.title_rightBtn).performClick();
        // Feeds the picker's own result code and intent back to the profile screen, which then
        // starts the crop on the picked file.
        shadow.receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(1012, crop.requestCode);
        assertEquals(picked, crop.intent.getData().getPath());
    }

    @Test
    public void folderAlbumGroupsImagesByFolderSwitchesFolderInThePopupAndReturnsThePicks() throws Exception {
        String a = photo("DCIM", "a.jpg");
        String b = photo("DCIM", "b.png");
        photo("Pictures", "c.jpg");
        photo("Pictures", "d.jpg");
        photo("Pictures", "e.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class).putExtra("number", 2);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.id_gridView);
        // The folder with the most images opens first; the count is of all folders.
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        // The folder with more images, Pictures with 3, opens first, while the total "5张" counts
        // all folders.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("5张", ((TextView) album.findViewById(R.id.id_total_count)).getText().toString());

        album.findViewById(R.id.id_bottom_ly).performClick();
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(folders);
        List<String> texts = new ArrayList<>();
        visibleTexts(folders, texts);
        // The popup lists each folder with its image count, in this order.
        assertEquals(Arrays.asList("/DCIM", "2张", "/Pictures", "3张"), texts);
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        // Choosing a folder closes the popup and switches the grid to that folder's 2 images.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("/DCIM", ((TextView) album.findViewById(R.id.id_choose_dir)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());

        layout(grid);
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView done = (TextView) album.findViewById(R.id.title_rightBtn);
        assertEquals("完成2/2", done.getText().toString());
        done.performClick();
        // This album answers with result code 100, not RESULT_OK, and returns the paths in grid
        // order.
        assertEquals(100, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(a, b), shadowOf(album).getResultIntent().getSerializableExtra("imagelist"));
    }

    @Test
    public void photoAlbumShowsAlbumsThenTheImagesOfOneAndReturnsThePicks() throws Exception {
        photo("DCIM/Camera", "a.jpg");
        String b = photo("DCIM/Camera", "b.jpg");
        String c = photo("Download/Camera", "c.png");
        photo("Pictures", "d.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotolbumActivity.class).putExtra("number", 2);
        PhotolbumActivity albums = Robolectric.buildActivity(PhotolbumActivity.class, intent).setup().get();
        GridView grid = (GridView) albums.findViewById(R.id.main_grid);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        layout(grid);
        // Albums go by the folder's name: both Camera folders make one album.
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.put(((TextView) grid.getChildAt(i).findViewById(R.id.group_title)).getText().toString(),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.group_count)).getText().toString());
        }
        // DCIM/Camera with 2 images and Download/Camera with 1 merge into one "Camera" album of 3.
        assertEquals(Map.of("Camera", "3", "Pictures", "1"), shown);

        // The adapter order of the two albums is not fixed, so the Camera album's position is
        // looked up first.
        int camera = ((AlbumGroup) grid.getAdapter().getItem(0)).getName().equals("Camera") ? 0 : 1;
        grid.performItemClick(grid.getChildAt(camera), camera, camera);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(ShowImageActivity.class.getName(), open.intent.getComponent().getClassName());
        ShowImageActivity images = Robolectric.buildActivity(ShowImageActivity.class, open.intent).setup().get();
        GridView imageGrid = (GridView) images.findViewById(R.id.child_grid);
        layout(imageGrid);
        assertEquals(3, imageGrid.getChildCount());
        // Picks b and c, then the third tap goes past the limit of 2 and is refused with a toast.
        imageGrid.getChildAt(1).findViewById(R.id.child_image).performClick();
        imageGrid.getChildAt(2).findViewById(R.id.child_image).performClick();
        imageGrid.getChildAt(0).findViewById(R.id.child_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已达到图片选择上限", toastText());
        // Cells bound again (as after scrolling) still show which images are picked.
        ((android.widget.BaseAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
        layout(imageGrid);
        assertEquals(R.drawable.friends_sends_pictures_select_icon_selected, shadowOf(((ImageView) imageGrid.getChildAt(1)
                .findViewById(R.id.child_checkbox)).getDrawable()).getCreatedFromResId());
        TextView done = (TextView) images.findViewById(R.id.title_rightBtn);
        assertEquals("完成2/2", done.getText().toString());
        done.performClick();
        // The image screen answers with 50; the album screen below turns that into RESULT_OK with
        // the same picks, b then c.
        assertEquals(50, shadowOf(images).getResultCode());

        shadowOf(albums).receiveResult(open.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertEquals(Arrays.asList(b, c), shadowOf(albums).getResultIntent().getSerializableExtra("imagelist"));
    }

    @Test
    public void pickerRulesSingleSelectCameraTileNoGifsAndAPagerWithoutDelete() throws Exception {
        photo("DCIM", "a.jpg");
        photo("DCIM", "b.jpg");
        // The GIF is left out, so the grid holds the camera tile plus a and b, 3 cells.
        photo("DCIM", "c.gif");
        // As the chat opens it: one photo, with the camera tile.
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setPhotoCount(1);
        intent.enableCamera();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photoPickerFragment);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
        layout(grid);
        TextView done = (TextView) picker.findViewById(R.id.title_rightBtn);
        // In single-select mode the button shows no counter.
        assertEquals("完成", done.getText().toString());
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();

        // The camera tile: a capture into a new file, which then comes first and is the pick.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, writeOutput(capture.intent));
        String shot = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // 4 is the camera tile plus the shot, a and b.
        assertEquals(4, grid.getAdapter().getCount());
        done.performClick();
        assertEquals(Arrays.asList(shot), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));

        // As the home screen shows the shop's photo: no delete.
        Intent view = new Intent(RuntimeEnvironment.getApplication(), PhotoPagerActivity.class)
                .putExtra("current_item", 0).putExtra("photos", new ArrayList<>(Arrays.asList(shot)))
                .putExtra("is_delect", false);
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, view).setup().get();
        // With "is_delect" false the delete button is hidden.
        assertEquals(View.GONE, pager.findViewById(R.id.title_rightBtn).getVisibility());
    }

    @Test
    public void albumRulesNoImagesNoStorageAndTheLimit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class).putExtra("number", 1);
        Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup();
        // With no images in the media store the album screen shows this toast, which may come
        // after a background scan.
        assertTrue(waitFor(() -> "内存一张图片都没扫描到".equals(toastText())));

        photo("DCIM", "a.jpg");
        photo("DCIM", "b.jpg");
        // Reuses the intent with a limit of 1, so the second tap below is refused.
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.id_gridView);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已达到图片选择上限", toastText());
        assertEquals("完成1/1", ((TextView) album.findViewById(R.id.title_rightBtn)).getText().toString());

        // With external storage removed, PhotolbumActivity shows its toast during setup, so no
        // waiting is needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(PhotolbumActivity.class, intent).setup();
        assertEquals("暂无外部存储", toastText());
    }
}
