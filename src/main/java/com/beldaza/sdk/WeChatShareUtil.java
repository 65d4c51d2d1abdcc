/*
 * Helpers for building and moving share images and data. They cover network download to bytes or a
 * bitmap, reading a byte range from a file, PNG/JPEG encoding, scaling and round cropping, and
 * copying text to the clipboard. combineBitmap draws the composite share picture: a background, a
 * QR code scaled to 224×224, an optional round 132×132 avatar, two bold white text lines and an
 * asset image, all at fixed pixel positions. Failures are mostly printed and turned into null or
 * false rather than thrown.
 */
package com.beldaza.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;

import com.beldaza.utils.ThreadPoolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatShareUtil {
    private static final String TAG = "SDK_Sample.Util";


    /**
     * Bitmap to byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. Recycling happens after compress,
        // so the bytes are already in the stream.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] getHtmlByteArray(final String url) {
        URL htmlUrl = null;
        InputStream inStream = null;
        HttpURLConnection connection = null;
        try {
            htmlUrl = new URL(url);
            connection = (HttpURLConnection) htmlUrl
                    .openConnection();
            // Any status other than 200 leaves inStream null.
            if (connection.getResponseCode() == 200) {
                inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null stream makes inputStreamToByte hit an exception it catches, so the result is
        // null.
        byte[] data = inputStreamToByte(inStream);
        if (connection != null) {
            connection.disconnect();
        }
        return data;
    }

    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until -1. The input stream is not closed here.
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] readFromFile(String fileName, int offset, int len) {
        if (fileName == null) {
            return null;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }

        // A len of -1 means read the rest of the file from offset.
        if (len == -1) {
            // For example, a 100-byte file with offset 20 and len -1 gives len 80. Then offset +
            // len is 100, which passes the bound check below.
            len = (int) file.length() - offset;
        }

        Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len
                + " offset + len = " + (offset + len));

        if (offset < 0) {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        // Rejects ranges running past the end of the file. With a 100-byte file, offset 90 and len
        // 20 give 110, so null is returned.
        if (offset + len > (int) file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        byte[] b = null;
        try (RandomAccessFile in = new RandomAccessFile(fileName, "r")) {
            b = new byte[len]; // 创建合适文件大小的数组
            in.seek(offset);
            in.readFully(b);
        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
            // On an I/O error nothing is returned, not a partly read array.
            b = null;
        }
        return b;
    }


    // 从网络上获取图片
    public static Bitmap returnBitMap(String imgurl) {
        Log.d(TAG, "imgurl:" + imgurl);
        URL url = null;
        try {
            // A malformed URL gives no bitmap.
            url = new URL(imgurl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null if the data is not an image. An IOException also leaves
            // bitmap null.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    //背景图、二维码、头像与文字合并为一张bitmap
    public static Bitmap combineBitmap(Context context, Bitmap background, Bitmap qrCodeImg, Bitmap userImg, String nickName, String gameName) {
        if (background == null) {
            return null;
        }
        // qrCodeImg must not be null, because zoomImg reads its size. All positions below are
        // absolute pixels on the background, not scaled to its size, and the output has exactly
        // the background's dimensions.
        qrCodeImg = zoomImg(qrCodeImg, 224, 224);
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int cbWidth = qrCodeImg.getWidth();
        int cbHeight = qrCodeImg.getHeight();
        //创建一个新的和src长度宽度一样的位图
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        // 在 0，0坐标开始画入背景图
        cv.drawBitmap(background, 0, 0, null);
        // 画入二维码
        cv.drawBitmap(qrCodeImg, 491, 1075, null);

        //用户头像 (a player without an avatar gets none drawn)
        if (userImg != null) {
            // The avatar is cropped to a 132-pixel circle with its top-left corner at (42, 1120).
            cv.drawBitmap(toRoundBitmap(userImg), 42, 1120, null);
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);// 去锯齿
        paint.setFilterBitmap(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        //昵称
        paint.setTextSize(30);
        // Text coordinates are baseline positions: the nickname line sits at y 1150 in 30px text,
        // and the game-name line at y 1195 in 35px text.
        cv.drawText("Hi,我是" + nickName, 190, 1150, paint);
        //一起来玩
        paint.setTextSize(35);
        cv.drawText("快来《" + gameName + "》", 190, 1195, paint);
        //大量好礼
        cv.drawBitmap(getBitmapForAssets(context, "share_text_money.png"), 190, 1210, null);


        cv.save();
        cv.restore();
        return newmap;
    }

    //读取assets图片文件
    public static Bitmap getBitmapForAssets(Context context, String fileName) {
        try {
            InputStream assetsInputStream = context.getResources().getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(assetsInputStream);
            assetsInputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //生成圆形图片
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        //将图片大小转换成圆形图标大小
        bitmap = Bitmap.createScaledBitmap(bitmap, 132, 132, true);
        //构建一个bitmap
        Bitmap backgroundBmp = Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888);
        //new一个Canvas，在backgroundBmp上画图
        Canvas canvas = new Canvas(backgroundBmp);
        //设置边缘光滑，去掉锯齿
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //用缩放后的图片填充圆形
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A center of (66, 66) and a radius of 66 make the circle touch all four edges of the
        // 132×132 square. Pixels outside the circle stay transparent.
        canvas.drawCircle(66, 66, 66, paint);
        //返回新的bitmap
        return backgroundBmp;
    }


    public static boolean saveBitmapToFile(Bitmap bitmap, String picName) {
        if (bitmap == null || picName == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The directory must already exist; if opening fails, nothing is saved.
            out = new FileOutputStream("/sdcard/myimage/" + picName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Returns the encoder's result; a false from compress is reported even when the close
        // below succeeds.
        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return saved;
    }


    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis is scaled separately, so the aspect ratio is not kept. For example, a 448×300
        // bitmap scaled to 224×224 gets factors 0.5 and about 0.747.
        float scaleHeight = ((float) newHeight) / height;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    //复制信息到剪切板
    public static void copyText(final Context context, final String label, final String text) {
        // The clipboard write runs as a task on the shared pool rather than on the caller's
        // thread, so it can finish after this method returns.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

}
