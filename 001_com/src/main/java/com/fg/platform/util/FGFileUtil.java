/*
 * Image and order-file helpers. getImage reads a picture at a power-of-two sample size that keeps
 * the longer side at or under 1280 px, then doubles it until the JPEG at quality 90 fits the given
 * kilobytes; imgToBase64 encodes with the same JPEG settings, so its input size matches what was
 * measured. The order helpers write and read one order id per line in a file in the app's files
 * directory.
 */
package com.fg.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 文件工具: 上传图片压缩, 天天赚订单记录
 */
public class FGFileUtil {

	private static final String TTZ_ORDER_FILE = "fg_ttz_order";
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 90;

	/**
	 * 读取图片并缩小, 直到 imgToBase64 编码前的 JPEG 不超过 maxKb
	 */
	public static Bitmap getImage(String path, int maxKb) {
		// The first decode only reads the size and does not allocate pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// A 4000x3000 image: 4000 > 1280 gives 2, 2000 > 1280 gives 4, 1000 stops, so decoding
		// starts at 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		while (true) {
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			// Stops once the JPEG is within maxKb*1024 bytes, or when a side is down to 1 px,
			// where further halving cannot help.
			if (toJpeg(bitmap).length <= maxKb * 1024 || bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1) {
				return bitmap;
			}
			// Frees the pixels of the too-large bitmap before the next, smaller decode.
			bitmap.recycle();
			sampleSize *= 2;
		}
	}

	public static String imgToBase64(Bitmap bitmap) {
		return Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
	}

	private static byte[] toJpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 is shared by the size check and by imgToBase64, so the encoded result matches
		// the measured size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		return out.toByteArray();
	}

	/**
	 * 记录未完成的天天赚订单, 一行一个
	 *
	 * @param append true 追加, false 覆盖原有记录
	 */
	public static void addTTZOrderToFile(Context context, boolean append, String orderId) {
		FileOutputStream out = null;
		try {
			// append false truncates the file, so the file then holds only this order.
			out = new FileOutputStream(new File(context.getFilesDir(), TTZ_ORDER_FILE), append);
			// The newline keeps one id per line, which readTTZOrder depends on.
			out.write((orderId + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static ArrayList<String> readTTZOrder(Context context) {
		ArrayList<String> orders = new ArrayList<String>();
		File file = new File(context.getFilesDir(), TTZ_ORDER_FILE);
		// No file yet means no orders, so the result is an empty list rather than null.
		if (!file.exists()) {
			return orders;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped.
				if (line.length() > 0) {
					orders.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return orders;
	}
}
