/*
 * Holds the data for one share request: text fields, a share type code, mini-program path and user
 * name, and two bitmaps (image and emoji). Each bitmap can be set directly or decoded from a URL,
 * a file path, a resource id or a byte array. URL sources download on a ThreadPoolUtils task and
 * assign the field later. The other sources decode on the calling thread. The Activity given to
 * the constructor is used only to reach resources for decoding.
 */
package com.beldaza;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.beldaza.utils.ThreadPoolUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareParams {

	/*
	 * 分享类型
	 */
	public static final int TYPE_TEXT = 1001;								//文字分享
	/**
	 * The type codes are plain ints stored through setShareType; this class does not check that a
	 * value is one of them.
	 */
	public static final int TYPE_IMAGE = 1002;								//图片分享
	public static final int TYPE_LINK = 1003;									//连接分享
	public static final int TYPE_VEDIO = 1004;								//视频分享
	public static final int TYPE_MUSIC = 1005;					//音乐分享
	public static final int TYPE_GIF = 1006;									//gif分享
	public static final int TYPE_WX_MINI_APP = 1007;									//微信小程序
	public static final int TYPE_FILE = 1008;									//文件分享

	private String title;
	private String sourceUrl;
	private String content;
	/**
	 * Volatile so that a bitmap assigned by the background download task is visible to the thread
	 * that later calls getImage.
	 */
	private volatile Bitmap imageBitmap;
	private String filePath;
	/**
	 * Volatile for the same reason as imageBitmap, since setEmojiForUrl also assigns it from a
	 * pool thread.
	 */
	private volatile Bitmap emojiBitmap;
	private String shareMode;
	private int shareType;
	private String wxappPath;
	private String wxappUserName;
	/**
	 * Read only by res2Bitmap, to get the Resources used for decoding.
	 */
	private Activity mContext;

	public ShareParams(Activity mContext) {
		this.mContext = mContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Bitmap getImage() {
		return imageBitmap;
	}

	/**
	 * Returns before the download finishes. getImage keeps returning the previous value, null if
	 * none was set, until the task ends. A failed download then stores null over that value.
	 */
	public void setImageForUrl(final String url) {
		ThreadPoolUtils.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				imageBitmap = url2BitMap(url);
			}
		});
	}

	/**
	 * Decodes on the calling thread. A missing or unreadable file leaves the image null, since
	 * local2Bitmap returns null in those cases.
	 */
	public void setImageForLocalPath(String path) {
		imageBitmap = local2Bitmap(path);
	}

	public void setImageForResId(int resId) {
		imageBitmap = res2Bitmap(resId);
	}

	/**
	 * A zero-length array gives a null image; see bytes2Bitmap.
	 */
	public void setImageForBytes(byte[] datas) {
		imageBitmap = bytes2Bitmap(datas);
	}

	public void setImageForBitmap(Bitmap image) {
		this.imageBitmap = image;
	}

	public Bitmap getEmoji() {
		return emojiBitmap;
	}

	/**
	 * Same asynchronous rule as setImageForUrl: getEmoji sees the new bitmap only after the pool
	 * task completes.
	 */
	public void setEmojiForUrl(final String url) {
		ThreadPoolUtils.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				emojiBitmap = url2BitMap(url);
			}
		});
	}

	public void setEmojiForLocalPath(String path) {
		emojiBitmap = local2Bitmap(path);
	}

	public void setEmojiForResId(int resId) {
		emojiBitmap = res2Bitmap(resId);
	}

	public void setEmojiForBytes(byte[] bytes) {
		emojiBitmap = bytes2Bitmap(bytes);
	}

	public void setEmojiForBitmap(Bitmap emoji) {
		this.emojiBitmap = emoji;
	}

	public String getShareMode() {
		return shareMode;
	}

	public void setShareMode(String shareMode) {
		this.shareMode = shareMode;
	}

	public String getWxappPath() {
		return wxappPath;
	}

	public void setWxappPath(String wxappPath) {
		this.wxappPath = wxappPath;
	}

	public String getWxappUserName() {
		return wxappUserName;
	}

	public void setWxappUserName(String wxappUserName) {
		this.wxappUserName = wxappUserName;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	@Override
	public String toString() {
		// Bitmaps and the Activity are left out, so the string covers only the text fields and the
		// type code.
		return "ShareParams [title=" + title + ", sourceUrl=" + sourceUrl + ", content=" + content + ", filePath=" + filePath + ", shareMode=" + shareMode + ", shareType=" + shareType + ", wxappPath=" + wxappPath + ", wxappUserName=" + wxappUserName + "]";
	}

	/**
	 * Any IOException is swallowed and null returned. BitmapFactory also returns null when the
	 * body is not a decodable image, so callers cannot tell a network failure from bad data.
	 */
	private Bitmap url2BitMap(String url) {
		Bitmap bitmap = null;
		Log.d("ShareParams", url);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.connect(); 
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
		} catch (IOException e) {
		}
		return bitmap;
	}

	private Bitmap local2Bitmap(String path) {
		Log.d("ShareParams", path);
		Bitmap bitmap = null;
		try {
			// Closing the BufferedInputStream also closes the FileInputStream it wraps.
			FileInputStream fis = new FileInputStream(path);
			BufferedInputStream bis = new BufferedInputStream(fis);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Decodes from the Activity's resources. decodeResource returns null when the resource is not
	 * an image it can decode.
	 */
	private Bitmap res2Bitmap(int resId) {
		Log.d("ShareParams", "" + resId);
		Resources res = mContext.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * An empty array skips decoding and returns null directly. A non-empty array that is not an
	 * image also yields null from decodeByteArray.
	 */
	private Bitmap bytes2Bitmap(byte[] bytes) {
		if (bytes.length != 0) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

}
