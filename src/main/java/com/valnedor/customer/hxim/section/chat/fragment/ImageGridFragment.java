/*
 * Lists the device's pictures in a three-column grid and returns the one the user taps to the host
 * activity. initData asks for the read-images permission for the running Android version; on
 * grant, queryImages reads picture ids from MediaStore, newest first, and showImages hands the
 * resulting content uris to the adapter. On denial it shows a toast and closes the host activity.
 * A tap goes through the adapter's click listener to pick, which sets RESULT_OK with the uri as
 * the result's data and finishes. showImages uses adapter and tv_empty from initView, so initView
 * must have run before the permission callback arrives.
 */
package com.valnedor.customer.hxim.section.chat.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 * <p>
 * The device's pictures in a three-column grid, newest first. Tapping one closes the host
 * activity with RESULT_OK and the picture's content uri as the result's data.
 */
@BindLayout(R.layout.a_fragment_im_image_grid)
public class ImageGridFragment extends IBaseFragment {
    private RecyclerView rv_images;
    private TextView tv_empty;
    /**
     * Holds one content uri per cell; its contents come only from showImages.
     */
    private RvBaseAdapter<Uri> adapter;

    @Override
    protected void initView() {
        super.initView();
        tv_empty = findViewById(R.id.tv_empty);
        rv_images = findViewById(R.id.rv_images);
        // Three cells per row, filling the grid row by row in the list's newest-first order.
        rv_images.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The click listener passes only the tapped row's Uri on to pick; its other arguments are
        // ignored.
        adapter = new RvBaseAdapter<Uri>(mContext, (data, position, view, adapter) -> pick(data)) {
            @Override
            protected RvBaseHolder<Uri> initViewHolder(ViewGroup parent, int viewType) {
                return new RvBaseHolder<Uri>(inflate(R.layout.a_item_im_image_grid, parent)) {
                    private ImageView iv_image;

                    @Override
                    public void initView() {
                        iv_image = findViewById(R.id.iv_image);
                    }

                    @Override
                    public void bindDada(Uri data, RvBaseAdapter adapter, int position) {
                        // Loads straight from the content uri and crops it to fill the cell.
                        ImageLoader.with(iv_image)
                                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                                .into(data);
                    }
                };
            }
        };
        rv_images.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Android 13 reads pictures with its own permission instead of the storage one.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // The callback's flag is true only when every requested permission is granted. Otherwise
        // the picker closes instead of showing an empty grid.
        getPermision().subscribe(permissions, new PermissionCallback() {
            @Override
            public void callback(boolean hasAllPermission) {
                if (hasAllPermission) {
                    showImages(queryImages());
                } else {
                    ToastUtils.showShortToast(getString(R.string.hxim_picture_permission));
                    mContext.finish();
                }
            }
        });
    }

    private List<Uri> queryImages() {
        List<Uri> images = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // try-with-resources closes the cursor even if reading throws. A null cursor from the
        // resolver leaves the list empty.
        try (Cursor cursor = mContext.getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                // Throws if the _ID column is absent instead of reading from index -1.
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    images.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)));
                }
            }
        }
        return images;
    }

    private void showImages(List<Uri> images) {
        adapter.refreshNew(images);
        // The empty-state text is shown only when the query found no pictures, and hidden
        // otherwise.
        tv_empty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void pick(Uri uri) {
        mContext.setResult(Activity.RESULT_OK, new Intent().setData(uri));
        // Finishing right after setResult delivers the uri to the caller.
        mContext.finish();
    }
}
