/*
 * Lets Unity pick or photograph an image, crop it square and receive the cropped file's path.
 * openAlbum and openCamera read the crop size from JSON, obtain permissions through
 * requestPermission and start the gallery picker or camera. onActivityResult, which must be called
 * with the activity's results, passes either image to startPhotoZoom, and the crop result is
 * reported to Unity under the command number stored by setCmd. One shared instance holds the
 * activity, the selected and saved URIs and the _isEnable flag, which lets results through only
 * after a picker was started here. onStartCaptrueMonitor separately starts the screenshot monitor.
 */
package com.u3d.plugins.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.u3d.plugins.UnityAppInterface;
import com.u3d.plugins.authorize.CTPermissionUtils;
import com.u3d.plugins.authorize.PermissionListener;
import com.u3d.plugins.tools.CTResource;
import com.u3d.plugins.tools.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoService {

    /**
     * Created lazily by instance(); all state below lives in this one object.
     */
    private static PhotoService _instance = null;        // 唯一的单例

    /**
     * Set by openAlbum and openCamera; album, camera and startPhotoZoom start activities on it, so
     * one of the open calls must come first.
     */
    public Activity 							_context = null;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * three steps apart.
     */
    private final static int PHOTO_ALBUM = 61;
    private final static int PHOTO_CAMERA = 62;
    private final static int PHOTO_CROP = 63;

    private String								_selectPath = null;
    private File								_selectFile = null;
    /**
     * Input image for the crop: the camera output URI, or the URI returned by the gallery.
     */
    private Uri									_selectUri = null;

    private String								_savePath = null;
    private File								_saveFile = null;
    /**
     * A file: URI of the crop target; its encoded path is what Unity receives.
     */
    private Uri									_saveUri = null;

    /**
     * Crop output size in pixels; 500 by 500 until an open call reads the caller's values.
     */
    private int outputX                         = 500;
    private int outputY                         = 500;

    /**
     * True from the moment a picker or camera is started until a crop result arrives; while false,
     * onActivityResult ignores every result.
     */
    private boolean								_isEnable = false;
    private CaptrueMonitor _captrueMonitor       = null;
    /**
     * Used both as the Unity command and as the "type" field of the crop result; 0 until setCmd is
     * called.
     */
    private int _cmdSend = 0;
    public static PhotoService instance() {			// 获取实例
        if (_instance == null) {
            _instance = new PhotoService();
        }
        return _instance;
    }

     /* * 跳转图库选取图片 */
    void album() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
        _context.startActivityForResult(intent, PHOTO_ALBUM);
        _isEnable = true;
    }

    /**
     * 调用照相机拍照
     **/
    void camera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 检查sd状态
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                _selectPath = FileUtils.createRootPath(_context) + "/"
                        + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(_selectPath);
                imageFile.getParentFile().mkdirs();
                FileUtils.createFile(imageFile);
                Uri imageUri = null;

                String authority = CTResource.getConfigProvider(_context);
                Log.w("PhotoService", "openCamera:" + authority);
                // From N on, the camera gets a content URI from the FileProvider authority read
                // from resources, since handing a file: URI to another app fails there; older
                // versions pass the file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    imageUri = FileProvider.getUriForFile(_context.getApplicationContext(), authority, imageFile);
                else
                    imageUri = Uri.fromFile(imageFile);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                _context.startActivityForResult(intent, PHOTO_CAMERA);
                // Stored for the result that comes back later through onActivityResult, where
                // startPhotoZoom crops this URI.
                _selectUri = imageUri;
                _selectFile = imageFile;
                _isEnable = true;
            }
        } catch (Exception e) {
            Log.e("PhotoService Exception", e.getMessage());
            Toast.makeText(_context, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        try {
            if(_isEnable == Boolean.FALSE){
                return;
            }
            Log.e("PhotoService", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
            if(resultCode == Activity.RESULT_OK){
                switch (requestCode) {
                    case PHOTO_ALBUM: {
                        // A gallery result without a data URI is dropped and _isEnable stays true.
                        if(data != null && data.getData() != null){
                            _selectUri = data.getData();
                            startPhotoZoom();
                        }
                    }
                    break;

                    case PHOTO_CAMERA: {
                        // The camera wrote into the _selectUri chosen in camera(), so the intent
                        // data is not needed.
                        startPhotoZoom();
                    }
                    break;
                    case PHOTO_CROP: {
                        final String encoded_str;
                        try{
                            // Cleared first so later results are ignored until a new picker is
                            // opened.
                            _isEnable = false;
                            // Throws while _saveUri is still null; the user then sees a toast and
                            // nothing is sent.
                            encoded_str = _saveUri.getEncodedPath();
                        } catch (Exception e) {
                            // 未找到裁剪图片
                            Toast.makeText(_context, "未找到裁剪图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try{
                            // 发送结果给 Unity
                            JSONObject json = new JSONObject();
                            json.put("path", encoded_str);
                            json.put("type", _cmdSend);
                            // For example, after setCmd(7), Unity receives command 7 with {"path":
                            // ..., "type": 7}.
                            UnityAppInterface.SendDefaultToUnity(_cmdSend, json.toString(),
                                    null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("PhotoService", "onActivityResult Exception: " + e.getMessage());
        }
    }
    /* * 屏幕截图 */
    public void onStartCaptrueMonitor(Context context, String defines) {
        // The monitor is created once; each call re-inits it, so the keywords become the built-in
        // set plus only this call's ones.
        if (_captrueMonitor == null) _captrueMonitor = new CaptrueMonitor();
        _captrueMonitor.onInit(context);
        _captrueMonitor.onStart(defines);
    }

    /* * 调取相册 */
    public void openAlbum(Context context, String defines) {
        System.out.println("调取相册");
        _context = (Activity) context;
        try {
            // Both outputX and outputY are required; if either is missing or defines is not valid
            // JSON, the method returns without asking for permissions.
            JSONObject json = new JSONObject(defines);
            outputX = json.getInt("outputX");
            outputY = json.getInt("outputY");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        requestPermission(permission, new PermissionListener() {

            @Override
            public boolean doResult(int result, String msg) {
                // A result of 0 means the permissions are granted; any other value shows a toast
                // from the string resources.
                if (result == 0) {
                    album();
                } else {
                    Toast.makeText(_context, CTResource.getString(_context, "photo_oepn_album_error"), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

    }

    /* * 调用相机  */
    public void openCamera(Context context, String defines) {
        System.out.println("调取相机");
        _context = (Activity) context;
        try {
            JSONObject json = new JSONObject(defines);
            outputX = json.getInt("outputX");
            outputY = json.getInt("outputY");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Same flow as openAlbum, with CAMERA added to the requested permissions.
        String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        requestPermission(permission, new PermissionListener() {
            @Override
            public boolean doResult(int result, String msg) {
                if (result == 0) {
                    camera();
                } else {
                    Toast.makeText(_context, CTResource.getString(_context, "photo_oepn_camera_error"), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    void requestPermission(String[] permissions, PermissionListener listener) {
        if (permissions == null || listener == null)
            return;

        //首先清除老的Listener
        CTPermissionUtils.instance().setListener(null);

        //检测权限
        boolean is_granted = CTPermissionUtils.instance().checkPermissionStatus(permissions);
        // When all permissions are already granted, the listener runs at once on the calling
        // thread with result 0.
        if (is_granted) {
            listener.doResult(0, null);
            return;
        }

        // Otherwise the listener is handed to CTPermissionUtils before the request is sent.
        CTPermissionUtils.instance().setListener(listener);
        //发送权限请求
        CTPermissionUtils.instance().requestPermissions(permissions);
    }

    public void setCmd(int cmd) {
        _cmdSend = cmd;
    }

    /**
     * Starts a 1:1 crop of _selectUri at outputX by outputY; its result returns as PHOTO_CROP.
     */
    public void startPhotoZoom() {
        Uri uri = _selectUri;
        Intent intent = new Intent("com.android.camera.action.CROP");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // The crop target is a new timestamped file in the app root path, which is also stored in
        // _selectPath. The name ends in .png, but the format requested is JPEG. From N on the crop
        // app gets it through the FileProvider with a write grant, as it cannot write a file URI there.
        _selectPath = FileUtils.createRootPath(_context) + "/"
                + System.currentTimeMillis() + ".png";
        Uri savePicUri = Uri.parse("file:///" + _selectPath);
        Uri outUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(_context.getApplicationContext(),
                CTResource.getConfigProvider(_context), new File(_selectPath)) : savePicUri;
        // Putting the output URI in the clip data makes the read and write grant flags cover it as
        // well as the intent data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Replaces the earlier outputFormat extra under the same key;
        // Bitmap.CompressFormat.JPEG.toString() also gives "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Kept as a file: URI in every version, since only its path is reported to Unity.
        _saveUri = savePicUri;
        _context.startActivityForResult(intent, PHOTO_CROP);
        Log.e("PhotoService", "startPhotoZoom: ");
    }
}
