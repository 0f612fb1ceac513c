/*
 * Robolectric tests of the photo and video vault. Each test empties the external storage, creates
 * media files with rows in the Gallery provider, and then drives the real screens: it picks cells
 * in the photo or video picker, confirms, and returns to Host. It then checks the vault folder,
 * the Durachi_MediaDB records and the MediaStore rows that remain. AsyncTasks queue on a
 * PausedExecutorService, so no background work happens until settle runs it, alternating with
 * main-looper idling until no task is left. The host controller and the last picker live in
 * fields, so hide must run before unhideAll, back or any lookup on host.
 */
package jaltelin.applo.ckerapps;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import jaltelin.appthruster.utils.Durachi_MediaDB;
import jaltelin.appthruster.utils.Durachi_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drawer items 2 and 3, the photo and video vault, with their pickers and the full-screen viewer.
 * Photos and videos are files the test makes on Robolectric's external storage, with rows in a
 * MediaStore stand-in that the app's own queries, deletes and inserts reach.
 */
@RunWith(RobolectricTestRunner.class)
public class Durachi_VaultTest {

    /** Holds one vault fragment as Durachi_MainActivity does: its layout, toolbar and content frame. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.durachi_lay_main1);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // The "video" extra selects the fragment; without it, the photo fragment is shown.
            Fragment vault = getIntent().getBooleanExtra("video", false)
                    ? new Durachi_VideoLockfragment(this) : new Durachi_PhotoLockDirFragment(this);
            // The commit is asynchronous; the fragment's views exist only after the main looper
            // runs, which settle does.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, vault).commit();
        }
    }

    /** MediaStore's images and video tables, as far as the app reads and writes them. */
    public static class Gallery extends ContentProvider {
        /**
         * In-memory database, created anew for each provider instance, so every test starts with
         * empty tables.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the columns the app and the helpers touch: id, file path and two dates. Each
            // table is named after its URI path segment.
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, datetaken INTEGER)");
            }
            return true;
        }

        /**
         * Segment 1 of the images and video URIs names the table. A URI with fewer segments
         * throws, and any other word names a table that does not exist.
         */
        static String table(Uri uri) {
            return uri.getPathSegments().get(1); // content://media/external/<images|video>/media
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and sort order pass straight to SQLite, with no
            // grouping.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given URI; a failed insert appends -1.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns the number of rows removed.
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }
    }

    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every AsyncTask until settle calls runAll, so the tests decide when background work
     * happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Controller of the vault screen that hide last built; back, unhideAll and the assertions use
     * it.
     */
    private ActivityController<Host> host;
    /**
     * Picker activity that hide last opened, kept so its result code and finishing state can be
     * checked.
     */
    private Activity chooser;

    @Before
    public void setUp() {
        // Must run before any activity is built, so that their AsyncTasks queue on background.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Grants external storage writes to the application before any screen checks for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers Gallery under MediaStore's authority, so the app's queries, inserts and
        // deletes on the images and video URIs reach its tables.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void hidingTwoPhotosMovesThemIntoTheVault() throws IOException {
        // Empties the storage that holds the photo vault folder and makes it the external storage
        // directory before any file is created.
        storage(Durachi_ChoosePhotos.hideImage);
        File a = media(IMAGES, "DCIM/Camera/a.jpg", 1);
        File b = media(IMAGES, "DCIM/Camera/b.jpg", 2);
        File c = media(IMAGES, "Pictures/c.png", 3);

        // The grid lists the newest modified first, so cells 1 and 2 are b and a; the modified
        // values 1, 2 and 3 set that order.
        hide(false, 1, 2); // newest first: c, b, a

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), vault(Durachi_ChoosePhotos.hideImage));
        // The vault file keeps the original bytes, which media wrote as the file's own name.
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(Durachi_ChoosePhotos.hideImage, "a.jpg").toPath()));
        assertFalse(a.exists() || b.exists());
        // Each record pairs the name in the vault with the original path, which unhiding uses to
        // put the file back.
        assertEquals(Arrays.asList("a.jpg=" + a, "b.jpg=" + b), records("Images"));
        assertEquals(Collections.singletonList(c.getPath()), gallery(IMAGES));
        assertEquals(2, grid(host.get()).getAdapter().getCount());
        assertEquals(View.GONE, host.get().findViewById(R.id.lay_nodata).getVisibility());

        host.recreate(); // the system remakes the fragment it held, then the host shows its own
        settle();
        // The count survives recreation, so the list is read back from the vault rather than lost
        // with the old fragment.
        assertEquals(2, grid(host.get()).getAdapter().getCount());
    }

    @Test
    public void unhidingAPhotoFromFullScreenPutsItBack() throws IOException {
        storage(Durachi_ChoosePhotos.hideImage);
        File a = media(IMAGES, "DCIM/Camera/a.jpg", 1);
        File b = media(IMAGES, "DCIM/Camera/b.jpg", 2);
        hide(false, 0, 1);

        // Opening a cell starts the full-screen viewer for result, with the list of vault paths
        // and the tapped position; the test builds the viewer from that same intent.
        cell(grid(host.get()), 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(host.get()).getNextStartedActivityForResult();
        // The test does not fix the list's order, so the shown file is matched to its original by
        // name.
        String shown = ((ArrayList<String>) open.intent.getSerializableExtra("MediaObjects")).get(open.intent.getIntExtra("Position", -1));
        File original = shown.endsWith("a.jpg") ? a : b;
        // The host is paused and stopped as when another screen covers it, so back can later
        // restart and resume it.
        host.pause().stop();
        Activity full = Robolectric.buildActivity(Durachi_FullScreenImage.class, open.intent).setup().get();
        settle();
        ((ViewPager) full.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.unlockImagebutton).performClick();
        settle();

        // The photo returns to its old path with its old bytes, and its gallery row is added back.
        assertArrayEquals(original.getName().getBytes(), Files.readAllBytes(original.toPath()));
        assertFalse(new File(shown).exists());
        assertEquals(1, records("Images").size());
        assertEquals(Collections.singletonList(original.getPath()), gallery(IMAGES));
        assertFalse(full.isFinishing()); // one photo is left to page through
        back();
        assertEquals(1, grid(host.get()).getAdapter().getCount());
    }

    @Test
    public void unhidingTheSelectedPhotosEmptiesTheVault() throws IOException {
        storage(Durachi_ChoosePhotos.hideImage);
        File a = media(IMAGES, "DCIM/Camera/a.jpg", 1);
        File b = media(IMAGES, "Pictures/b.jpg", 2);
        hide(false, 0, 1);

        unhideAll();

        assertTrue(a.exists() && b.exists());
        assertEquals(Collections.emptyList(), vault(Durachi_ChoosePhotos.hideImage));
        assertEquals(Collections.emptyList(), records("Images"));
        assertEquals(2, gallery(IMAGES).size());
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.lay_nodata).getVisibility());
        // The toast is what the vault shows once unhiding finishes.
        assertEquals("Photos Decryption Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hidingAVideoMovesItIntoTheVault() throws IOException {
        storage(Durachi_ChooseVideos.hideVideo);
        File v = media(VIDEOS, "Movies/v.mp4", 1);
        File w = media(VIDEOS, "DCIM/Camera/w.mp4", 2);

        // Cell 0 is v, the earlier-modified video; unlike the photo grid, the video grid does not
        // put the newest first.
        hide(true, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(Collections.singletonList("v.mp4"), vault(Durachi_ChooseVideos.hideVideo));
        assertFalse(v.exists());
        assertEquals(Collections.singletonList("v.mp4=" + v), records("Videos"));
        assertEquals(Collections.singletonList(w.getPath()), gallery(VIDEOS));
        // The vault grid shows only the one hidden video.
        assertEquals(1, grid(host.get()).getAdapter().getCount());

        host.recreate();
        settle();
        assertEquals(1, grid(host.get()).getAdapter().getCount());
    }

    @Test
    public void playingAHiddenVideoOpensItThroughTheFileProvider() throws IOException {
        storage(Durachi_ChooseVideos.hideVideo);
        media(VIDEOS, "Movies/v.mp4", 1);
        hide(true, 0);

        // Tapping a hidden video starts a viewer directly, not for result, with a content URI from
        // the app's file provider and a read grant.
        cell(grid(host.get()), 0).performClick();

        Intent play = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("content", play.getData().getScheme());
        assertEquals("jaltelin.applo.ckerapps.provider", play.getData().getAuthority());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the resolver shows the provider maps it back to the vault file.
        // The file's bytes are its own name, so the size is 5, the length of "v.mp4".
        try (Cursor shared = context.getContentResolver().query(play.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst()); // the provider finds the vault file behind the URI
            assertEquals("v.mp4", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("v.mp4".length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void unhidingTheSelectedVideosEmptiesTheVault() throws IOException {
        storage(Durachi_ChooseVideos.hideVideo);
        File v = media(VIDEOS, "Movies/v.mp4", 1);
        hide(true, 0);

        unhideAll();

        // The video returns to its old path with its bytes unchanged.
        assertArrayEquals("v.mp4".getBytes(), Files.readAllBytes(v.toPath()));
        assertEquals(Collections.emptyList(), vault(Durachi_ChooseVideos.hideVideo));
        assertEquals(Collections.emptyList(), records("Videos"));
        assertEquals(Collections.singletonList(v.getPath()), gallery(VIDEOS));
        assertEquals("Videos Decryption Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pressingHideWithNothingChosenIsRefused() throws IOException {
        storage(Durachi_ChoosePhotos.hideImage);
        File a = media(IMAGES, "DCIM/Camera/a.jpg", 1);
        File v = media(VIDEOS, "Movies/v.mp4", 1);

        // Each picker is opened on its own, with no vault screen behind it, and neither may finish
        // or open a dialog.
        refused(Durachi_ChoosePhotos.class, "Select at least one photo");
        refused(Durachi_ChooseVideos.class, "Select at least one video");

        assertTrue(a.exists() && v.exists());
    }

    /** The two mended slips that lost a user's file. */
    @Test
    public void aFailedMoveKeepsThePhoto() throws IOException {
        // The storage root is kept so the probe can try a rename from the card into the vault's
        // filesystem.
        File storage = storage(Durachi_ChoosePhotos.hideImage);

        // Full screen: the original folder is now a file, so neither rename nor copy can put the
        // photo back; it stays in the vault with its record.
        File a = media(IMAGES, "DCIM/Camera/a.jpg", 1);
        hide(false, 0);
        File hidden = new File(Durachi_ChoosePhotos.hideImage, "a.jpg");
        // The folder is empty after the move, so deleting it succeeds, and a one-byte file then
        // takes its path.
        Files.delete(a.getParentFile().toPath());
        Files.write(a.getParentFile().toPath(), new byte[1]);
        // The viewer is opened from an intent holding only the hidden path; no Position extra is
        // given.
        Intent open = new Intent(context, Durachi_FullScreenImage.class)
                .putExtra("MediaObjects", new ArrayList<>(Collections.singletonList(hidden.getPath())));
        Activity full = Robolectric.buildActivity(Durachi_FullScreenImage.class, open).setup().get();
        settle();
        ((ViewPager) full.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.unlockImagebutton).performClick();
        settle();
        assertTrue(hidden.exists());
        // The record stays, and no gallery row was added back, so nothing of the failed move was
        // undone.
        assertEquals(Collections.singletonList("a.jpg=" + a), records("Images"));
        assertEquals(Collections.emptyList(), gallery(IMAGES));

        // Picker: a .png on another filesystem (a memory card) cannot be renamed into the vault,
        // so it is copied there under its own name and the original deleted.
        TemporaryFolder card = new TemporaryFolder(new File("/dev/shm"));
        card.create();
        try {
            File probe = card.newFile("probe");
            assertFalse("the card must be another filesystem", probe.renameTo(new File(storage, "probe")));
            File png = new File(card.getRoot(), "b.png");
            Files.write(png.toPath(), "b.png".getBytes());
            insert(IMAGES, png, 2);
            hide(false, 0);
            assertArrayEquals("b.png".getBytes(), Files.readAllBytes(new File(Durachi_ChoosePhotos.hideImage, "b.png").toPath()));
            // No b.jpg is left on the card either, so the copy does not change the extension.
            assertFalse(png.exists() || new File(card.getRoot(), "b.jpg").exists());
            assertTrue(records("Images").contains("b.png=" + png));
            assertEquals(1, Durachi_Utils.getIntegerFromUserDefaults(context, "photo_count"));
        } finally {
            // Removes the card folder even when an assertion fails, since /dev/shm outlives the
            // test.
            card.delete();
        }
    }

    /** A photo, and a video, of the same name as one already hidden, from another folder. */
    @Test
    public void hidingSameNamedFilesFromTwoFoldersKeepsBoth() throws IOException {
        storage(Durachi_ChoosePhotos.hideImage);
        File a = media(IMAGES, "DCIM/Camera/a.jpg", 1);
        File other = media(IMAGES, "Pictures/a.jpg", 2);
        Files.write(other.toPath(), "other".getBytes());
        hide(false, 0, 1); // newest first: the other a.jpg, then a.jpg
        // The first file hidden keeps its name; the second, whose name clashes, gets a 1_ prefix.
        // So 1_a.jpg holds DCIM/Camera's bytes, and its record points there.
        assertEquals(Arrays.asList("1_a.jpg", "a.jpg"), vault(Durachi_ChoosePhotos.hideImage));
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(Durachi_ChoosePhotos.hideImage, "1_a.jpg").toPath()));
        assertEquals(Arrays.asList("1_a.jpg=" + a, "a.jpg=" + other), records("Images"));

        // Resets the storage for the video half, with fresh files and a fresh video vault.
        storage(Durachi_ChooseVideos.hideVideo);
        File v = media(VIDEOS, "Movies/v.mp4", 1);
        File w = media(VIDEOS, "DCIM/v.mp4", 2);
        hide(true, 0, 1);
        assertEquals(Arrays.asList("1_v.mp4", "v.mp4"), vault(Durachi_ChooseVideos.hideVideo));
        // Here v, hidden first, keeps its name, and w from DCIM is the one prefixed.
        assertEquals(Arrays.asList("1_v.mp4=" + w, "v.mp4=" + v), records("Videos"));
    }

    /** A cell reused for another video, as the grid does on scrolling, keeps that video's thumbnail. */
    @Test
    public void aLateThumbnailStaysOffAReusedCell() throws IOException {
        storage(Durachi_ChooseVideos.hideVideo);
        String a = clip("Movies/a.mp4");
        String b = clip("Movies/b.mp4");
        Durachi_ChooseVideos picker = Robolectric.buildActivity(Durachi_ChooseVideos.class).setup().get();
        // The adapter is built directly over the two clip paths, so getView can be driven with a
        // chosen convertView, as the grid does on scrolling.
        Durachi_ChooseVideos.ImageAdapter cells = picker.new ImageAdapter(picker, R.layout.durachi_imagegrid, new ArrayList<>(Arrays.asList(a, b)));

        // Cell for b; settle lets b's thumbnail task finish.
        View cell = cells.getView(1, null, grid(picker));
        settle();
        // Rebinding the same view to a queues a's thumbnail task without running it. Binding back
        // to b before settle means a's result arrives late and must not replace b's image.
        cells.getView(0, cell, grid(picker)); // a's thumbnail is still being made
        cells.getView(1, cell, grid(picker));
        settle();

        // a's thumbnail is still made and cached in bitmapArray under its path; it just is not
        // shown in the reused cell.
        assertNotNull(picker.bitmapArray.get(a));
        assertSame(picker.bitmapArray.get(b), ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.picture)).getDrawable()).getBitmap());
    }

    // ---- helpers ----

    /**
     * The vault folders are fixed when their class loads, on the storage of the test that loaded
     * it: every test runs on that storage, emptied.
     */
    private static File storage(String vaultFolder) throws IOException {
        // The folder two levels above the vault folder is taken as the storage root; all test
        // files and the vault sit under it.
        File root = new File(vaultFolder).getParentFile().getParentFile();
        delete(root);
        root.mkdirs();
        // Environment then reports this root, so media and clip create files where the app looks.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /**
     * Depth-first: children are deleted before their folder, which must be empty to go; files that
     * do not exist are ignored.
     */
    private static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        Files.deleteIfExists(file.toPath());
    }

    /** A file on the storage holding its own name, with its MediaStore row. */
    private File media(Uri table, String path, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The content equals the name, so later reads can tell which file ended up where.
        Files.write(file.toPath(), file.getName().getBytes());
        insert(table, file, modified);
        return file;
    }

    /**
     * Only the path and the modified date are filled; datetaken stays null.
     */
    private void insert(Uri table, File file, long modified) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        context.getContentResolver().insert(table, row);
    }

    /** A video file with one frame for thumbnails. */
    private static String clip(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), file.getName().getBytes());
        // The shadow retriever has nothing to decode, so width, height, duration and a frame at
        // time 0 are registered for this path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return file.getPath();
    }

    /** Runs the AsyncTasks and the main looper until the tasks have no work left. */
    private void settle() {
        // A do-while idles the looper at least once, even with no tasks queued, and again after
        // each batch, since a task's result can start another task.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a few frames: lays out the grids
        } while (background.runAll() > 0);
    }

    /** Opens the vault, presses "+", chooses the given cells and hides them (OK on the first notice). */
    private void hide(boolean video, int... cells) {
        // A new host on each call; its controller replaces the field.
        host = Robolectric.buildActivity(Host.class, new Intent().putExtra("video", video)).setup();
        settle();
        // The + button starts the picker for result; request codes 12 for photos and 13 for videos
        // are checked below.
        host.get().findViewById(R.id.addImageButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host.get()).getNextStartedActivityForResult();
        Class<? extends Activity> type = video ? Durachi_ChooseVideos.class : Durachi_ChoosePhotos.class;
        assertEquals(type.getName(), pick.intent.getComponent().getClassName());
        assertEquals(video ? 13 : 12, pick.requestCode);
        // The host goes to the background while the picker is open, matching the restart in back.
        host.pause().stop();
        chooser = Robolectric.buildActivity(type, pick.intent).setup().get();
        settle();
        for (int cell : cells) {
            cell(grid(chooser), cell).performClick();
        }
        // An empty photo_hide or videos_hide preference means no notice has been answered yet, so
        // this hide shows a dialog whose OK must be pressed.
        boolean first = Durachi_Utils.getFromUserDefaults(context, video ? "videos_hide" : "photo_hide").isEmpty();
        chooser.findViewById(R.id.lockImagebutton).performClick();
        if (first) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        }
        // settle runs the move; back then brings the host forward so it reloads the vault.
        settle();
        back();
    }

    /** Presses the picker's hide button with no cell chosen: a message, and the picker stays. */
    private void refused(Class<? extends Activity> picker, String message) {
        // Built with no extras, as when the picker is opened alone.
        Activity screen = Robolectric.buildActivity(picker).setup().get();
        settle();
        screen.findViewById(R.id.lockImagebutton).performClick();
        settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // getLatestDialog is null only when no dialog has opened in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Long-presses the first vault cell, taps the others and presses unhide. */
    private void unhideAll() {
        // A long press starts selection mode, after which plain taps add cells and the + button
        // hides; the assertion below checks that.
        GridView grid = grid(host.get());
        cell(grid, 0).performLongClick();
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            cell(grid, i).performClick();
        }
        assertEquals(View.GONE, host.get().findViewById(R.id.addImageButton).getVisibility());
        host.get().findViewById(R.id.unlockImagebutton).performClick();
        settle();
    }

    /** The host comes back to the front after the screen it started. */
    private void back() {
        // Restart, then resume, is the lifecycle of a stopped activity returning; settle lets its
        // reload finish.
        host.restart().resume();
        settle();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.gridview);
    }

    /**
     * Grid children are only the cells laid out, so the position is offset by the first visible
     * one; a cell outside that range gives null.
     */
    private static View cell(GridView grid, int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static List<String> vault(String folder) {
        String[] names = new File(folder).list();
        // A missing folder gives an empty list rather than null, and sorting makes the order
        // independent of the filesystem.
        List<String> list = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    /** The vault's records, "name=original path", sorted. */
    private List<String> records(String table) {
        List<String> rows = new ArrayList<>();
        // Reads the app's own database helper directly; the table name is concatenated into the
        // SQL, so only the fixed names Images and Videos are passed.
        try (Cursor c = new Durachi_MediaDB(context).getReadableDatabase().rawQuery("SELECT filename, filepath FROM " + table, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "=" + c.getString(1));
            }
        }
        Collections.sort(rows);
        return rows;
    }

    private List<String> gallery(Uri table) {
        List<String> paths = new ArrayList<>();
        // Only the _data column is read; the sorted paths are what remains in Gallery's table for
        // that URI.
        try (Cursor c = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        Collections.sort(paths);
        return paths;
    }
}
