// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: opens the system image picker or camera for the host activity and turns its answer into Photo objects.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumBuilder {

    private static final String TAG = "EasyPhotos";
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    /** Receives the finished pick: photos is empty when the user cancelled. */
    private interface Outcome {
        void done(ArrayList<Photo> photos);
    }

    private final Activity activity;
    private final boolean camera;
    private final boolean useWidth;
    private int count = 1;
    private String fileProviderAuthority;
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();

    /** Where the camera is asked to write, while a capture runs. */
    private File captureFile;
    private Uri captureUri;

    public AlbumBuilder(Activity activity, boolean camera, boolean useWidth) {
        this.activity = activity;
        this.camera = camera;
        this.useWidth = useWidth;
    }

    /** The most photos one pick may return, counting those passed to setSelectedPhotos. */
    public AlbumBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    /** The FileProvider authority the camera's output file is shared through. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /** Where the album shows its camera entry; the system picker lays itself out, so it is only kept. */
    public AlbumBuilder setCameraLocation(int cameraLocation) {
        return this;
    }

    /** Photos already chosen: they stay at the head of the result and count towards setCount. */
    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> selectedPhotos) {
        this.selectedPhotos.clear();
        if (selectedPhotos != null) {
            for (Photo photo : selectedPhotos) {
                if (photo != null && !this.selectedPhotos.contains(photo)) {
                    this.selectedPhotos.add(photo);
                }
            }
        }
        return this;
    }

    /** Whether a puzzle entry is shown; the system picker has none, so it is only kept. */
    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    /** Opens the picker; the chosen photos reach callback.onResult, a cancel reaches callback.onCancel. */
    public void start(final SelectCallback callback) {
        launch(new Outcome() {
            @Override
            public void done(ArrayList<Photo> photos) {
                if (callback == null) {
                    return;
                }
                if (photos.isEmpty()) {
                    callback.onCancel();
                } else {
                    callback.onResult(photos, false);
                }
            }
        });
    }

    /**
     * Opens the picker; the host activity's onActivityResult then gets requestCode with RESULT_OK
     * and the photos under EasyPhotos.RESULT_PHOTOS, or RESULT_CANCELED.
     */
    public void start(final int requestCode) {
        launch(new Outcome() {
            @Override
            public void done(ArrayList<Photo> photos) {
                if (photos.isEmpty()) {
                    deliverToActivity(requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
                    deliverToActivity(requestCode, Activity.RESULT_OK, data);
                }
            }
        });
    }

    private void launch(final Outcome outcome) {
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalArgumentException("EasyPhotos needs a ComponentActivity host, got " + activity);
        }
        final Intent intent = camera ? cameraIntent() : albumIntent();
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "EasyPhotos#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        holder[0].unregister();
                        outcome.done(camera
                                ? cameraResult(result.getResultCode(), result.getData())
                                : albumResult(result.getResultCode(), result.getData()));
                    }
                });
        holder[0].launch(intent);
    }

    private Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (count - selectedPhotos.size() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    private Intent cameraIntent() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        captureFile = new File(dir, "IMG_" + stamp + ".jpg");
        captureUri = null;
        if (!TextUtils.isEmpty(fileProviderAuthority)) {
            try {
                captureUri = FileProvider.getUriForFile(activity, fileProviderAuthority, captureFile);
            } catch (RuntimeException e) {
                Log.w(TAG, "FileProvider " + fileProviderAuthority + " cannot share " + captureFile, e);
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // A file:// output can't be handed to another app, so without a usable FileProvider the
            // camera returns its thumbnail, which cameraResult saves into captureFile.
            captureUri = Uri.fromFile(captureFile);
        }
        return intent;
    }

    private ArrayList<Photo> cameraResult(int resultCode, Intent data) {
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK) {
            if (captureFile != null && captureFile.length() == 0) {
                captureFile.delete();
            }
            return photos;
        }
        // Some cameras ignore EXTRA_OUTPUT and only hand back a thumbnail.
        if (captureFile.length() == 0 && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            try (OutputStream out = new FileOutputStream(captureFile)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                Log.e(TAG, "cannot save thumbnail to " + captureFile, e);
            }
        }
        int[] size = useWidth ? decodeSize(Uri.fromFile(captureFile)) : new int[2];
        photos.add(new Photo(captureFile.getName(), captureUri, captureFile.getAbsolutePath(),
                captureFile.lastModified(), size[0], size[1], captureFile.length(), "image/jpeg"));
        return photos;
    }

    private ArrayList<Photo> albumResult(int resultCode, Intent data) {
        ArrayList<Photo> picked = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return picked;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return picked;
        }
        ArrayList<Photo> result = new ArrayList<>(selectedPhotos);
        for (Uri uri : uris) {
            if (result.size() >= count) {
                break;
            }
            Photo photo = describe(uri);
            if (!result.contains(photo)) {
                result.add(photo);
            }
        }
        return result;
    }

    /** Reads name, path, size, type, time and (when asked) pixel size of a picked uri. */
    private Photo describe(Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        String path = null;
        long size = 0;
        long time = 0;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            name = file.getName();
            path = file.getAbsolutePath();
            size = file.length();
            time = file.lastModified();
        } else {
            try (Cursor cursor = resolver.query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                        name = cursor.getString(nameIndex);
                    }
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot query " + uri, e);
            }
            // Media store rows also know the file path and date; document providers refuse the columns.
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DATE_MODIFIED}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    if (!cursor.isNull(0)) {
                        path = cursor.getString(0);
                    }
                    if (!cursor.isNull(1)) {
                        time = cursor.getLong(1) * 1000L;
                    }
                }
            } catch (RuntimeException e) {
                // No path for this provider.
            }
            if (name == null) {
                name = path != null ? new File(path).getName() : uri.getLastPathSegment();
            }
            if (size == 0 && path != null) {
                size = new File(path).length();
            }
        }
        String type = null;
        try {
            type = resolver.getType(uri);
        } catch (RuntimeException e) {
            // Unknown type; guessed below.
        }
        if (type == null && name != null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(name.replace(' ', '_'));
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (type == null) {
            type = "image/*";
        }
        int[] pixels = useWidth ? decodeSize(uri) : new int[2];
        return new Photo(name, uri, path, time, pixels[0], pixels[1], size, type);
    }

    private int[] decodeSize(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read size of " + uri, e);
        }
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /** Hands the converted result to the host's onActivityResult, as if a picker activity had answered. */
    private void deliverToActivity(int requestCode, int resultCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the EasyPhotos result to " + activity, e);
        }
    }
}
