/*
 * Starts a camera capture or an album pick through EasyPhotos, can pass the image through the
 * system crop action, and reports the result to a registered PhotoCallback. All state is static.
 * The pick methods record whether cropping is wanted, the crop builders record the output Uri, and
 * onActivityResult reads both when results return, so one flow must finish before the next starts.
 * The host activity must register the callback and forward its onActivityResult here.
 */
package com.valnedor.liblibrary.photoPick.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.photoPick.PhotoCallback;
import com.valnedor.liblibrary.photoPick.PhotoUtils;
import com.valnedor.liblibrary.photoPick.matisse.MaPhotoManager;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhotoManager {
    private static final String TAG = "==PhotoManager";
    /**
     * Receives every result and is called without a null check, so it must be registered before
     * any result is handled.
     */
    private static PhotoCallback mPhotoCallback;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * camera, album and crop results apart.
     */
    private static final int TAKE_PHOTO = 9070;
    private static final int CROP_PHOTO = 9071;
    private static final int CHOOSE_PHOTO = 9072;
    public static File imgFile;
    private static Uri imageUri;    //相机的地址
    /**
     * Set by takePhoto or choosePhoto and read when their result arrives, to choose between a crop
     * step and direct delivery.
     */
    private static boolean isNeedClip;
    /**
     * Where the crop writes its output; the CROP_PHOTO branch reads it back to build both
     * delivered lists.
     */
    private static Uri cutUri;   //截之后的地址

    public static void setmPhotoCallback(PhotoCallback mPhotoCallback) {
        PhotoManager.mPhotoCallback = mPhotoCallback;
    }


    /**
     * 拍照
     */
    public static void takePhoto(Activity activity, boolean needClip) {
        // The flag is needed only later, in onActivityResult, after the camera returns, so it is
        // stored now.
        isNeedClip = needClip;
        EasyPhotos.createCamera(activity, false)
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                .setPuzzleMenu(false)
                .start(TAKE_PHOTO);
    }

    /**
     * 获取相机图片存放路径
     */
    public static File getImgPath() {
        // mkdir creates only the last folder, so the storage root must already exist.
        File mImagePath = new File(Environment.getExternalStorageDirectory()
                + File.separator + "camera_photos/");
        if (!mImagePath.exists()) {
            mImagePath.mkdir();
        }
        //通过UUID生成不同的命名
        File avatarImage = new File(mImagePath, UUID.randomUUID().toString() + "_take_photo.jpg");
        // Also kept in imgFile, so the path stays readable after this call returns.
        imgFile = avatarImage;
        return avatarImage;
    }

    /**
     * 打开相册
     */
    public static void choosePhoto(Activity activity, boolean needClip) {
        isNeedClip = needClip;

        EasyPhotos.createAlbum(activity, false,
                true,
                GlideEngine.getInstance())
                .setPuzzleMenu(false)
                //是否在选择图片界面显示拼图按钮,默认显示
                .start(CHOOSE_PHOTO);
    }


    //拍照裁剪
    private static Intent cutForCamera(Activity activity) {
        // imageUri must already hold the camera result; the TAKE_PHOTO branch sets it just before
        // calling this.
        Uri mUri = imageUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop output goes to the same Uri as its input, so the captured image is overwritten
        // and CROP_PHOTO reads the result from it.
        cutUri = mUri;
        /* 在这里加入各种设置intent参数的代码 */

        intent.putExtra("crop", true);// 可裁剪
        //增加读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The crop activity both reads and overwrites a Uri this app owns, so it gets both grants.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio with 200 by 200 output gives a small square image whatever the source size.
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);

        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        // With return-data false the result goes to EXTRA_OUTPUT, not into the returned Intent, so
        // CROP_PHOTO ignores data.
        if (imageUri != null) {
            intent.setDataAndType(imageUri, "image/*");
        }
        // 设置输出的地址
        if (mUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }

        // 不做人脸检测，输出JPEG
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }


    //裁剪2
    //这里activity 以后再研究
    private static Intent cutForPhoto(Activity act, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // The picked image is also the crop target, so the album file itself is overwritten.
        cutUri = uri;

        // 设置裁剪
        intent.putExtra("crop", true);

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);

        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        if (uri != null) {
            intent.setDataAndType(uri, "image/*");
        }
        // 设置输出的地址
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        // 不做人脸检测，输出JPEG
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }


    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any request code not listed reaches default and is ignored.
        switch (requestCode) {
            /*交给 MaPhotoManager 处理*/
            case 9080:
                // Requests coded 9080 go to MaPhotoManager along with the registered callback.
                MaPhotoManager.onActivityResult(activity, mPhotoCallback, requestCode, resultCode, data);
                break;

            case TAKE_PHOTO:
                // A cancelled capture ends here, and no callback fires.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                    // Only the first returned photo is used.
                    imageUri= resultPhotos.get(0).uri;
                    Log.i("zphs", "相机uri:" + imageUri);

                    if (isNeedClip) {
                        activity.startActivityForResult(cutForCamera(activity), CROP_PHOTO); // 开始裁剪
                    } else {
                        List<File> list = new ArrayList<>();
                        list.add(new File(resultPhotos.get(0).path));
                        // Files are delivered before Uris, and each list holds one photo.
                        mPhotoCallback.callBackFiles(list);
                        List<Uri> uriList = new ArrayList<>();
                        uriList.add(imageUri);
                        mPhotoCallback.callBackUris(uriList);
                    }
                }

                break;


            /*相册选择*/
            case CHOOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Photo> resultPhotos1 = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                    Uri photoUri1 = resultPhotos1.get(0).uri;
                    if (isNeedClip) {
                        activity.startActivityForResult(cutForPhoto(activity, photoUri1), CROP_PHOTO); // 开始裁剪
                    } else {
                        List<File> list = new ArrayList<>();
                        // The album gives only a Uri, so PhotoUtils.getPath turns it into a file
                        // path.
                        list.add(new File(PhotoUtils.getPath(photoUri1, activity)));
                        mPhotoCallback.callBackFiles(list);
                        List<Uri> uriList = new ArrayList<>();
                        uriList.add(photoUri1);
                        mPhotoCallback.callBackUris(uriList);
                    }
                }
                break;

            case CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    List<File> list = new ArrayList<>();
                    // cutUri was set by whichever crop builder ran.
                    list.add(new File(PhotoUtils.getPath(cutUri, activity)));
                    mPhotoCallback.callBackFiles(list);
                    List<Uri> uriList = new ArrayList<>();
                    uriList.add(cutUri);
                    mPhotoCallback.callBackUris(uriList);
                }
                break;
            default:
                break;
        }

    }
}
