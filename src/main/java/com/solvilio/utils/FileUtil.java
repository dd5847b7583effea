/*
 * Static helpers for images and storage: encode a bitmap as Base64 JPEG text, decode an image
 * file, save a bitmap as JPEG under AntConstant.IMAGE_DIR, check for the current user's face file,
 * and test whether external storage is mounted.
 */
package com.solvilio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.solvilio.ant.config.AntConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片与文件工具
 */
public class FileUtil {

	/** 图片转为Base64编码的JPEG字符串，用于上传 */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the top JPEG setting, and the whole encoded image is held in memory
		// before it is turned into Base64.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// NO_WRAP keeps the output on one line with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 读取图片文件
	 * @return 图片，读不到时为null
	 */
	public static Bitmap convertToBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 图片以JPEG保存到AntConstant.IMAGE_DIR下
	 * @return 保存的文件路径，保存失败时为null
	 */
	public static String saveBitToSD(Bitmap bitmap, String name) {
		File dir = new File(AntConstant.IMAGE_DIR);
		// The result of mkdirs is not checked; if the directory is missing, the stream constructor
		// throws FileNotFoundException, an IOException, so the method returns null.
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				// Closing in finally frees the file even if compress throws; a failure on close is
				// also caught and gives null.
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}

	/** 当前用户的头像文件（IMAGE_DIR + 手机号 + .jpg）是否存在 */
	public static boolean fileIsExists() {
		// The path is joined by plain concatenation, unlike the File(dir, name) in saveBitToSD, so
		// it matches the saved file only when IMAGE_DIR ends with a separator.
		return new File(AntConstant.IMAGE_DIR
				+ SharedUtil.getString(AntConstant.SP_MOBILE, "123456789") + ".jpg").exists();
	}

	/** SD卡是否可用 */
	public static boolean isSdcardExisting() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
