/*
 * Lets native code pick a gallery image or take a photo, then receive it as the path of a resized
 * JPEG file. SelectImage and TakePhoto store the target size in mWidth and mHeight and start an
 * activity. MainActivity.onActivityResult decodes the result and calls ImageResult, which scales
 * the image, saves it through SaveThePicture and hands the path to OnSelectResult on the GL
 * thread, or "" on any failure. A second request made before the first returns overwrites the
 * stored size.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("InlinedApi")
class LexImage {

	/**
	 * Request codes that MainActivity.onActivityResult matches on, so they must differ from any
	 * other request codes the activity uses.
	 */
	public static final int PICTURE = 17001;
	public static final int TAKE_PHOTO = 17002;

	private static int mWidth = 0;
	private static int mHeight = 0;

	public static void SelectImage(int width, int height) {

		mWidth = width;
		mHeight = height;

		Intent intent = new Intent();
		// Before KitKat the document-picker action does not exist, so the older get-content action
		// is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		intent.setType("image/*");// 设置MIME  
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		MainStatic.activity.startActivityForResult(intent, PICTURE);
	}

	public static void TakePhoto(int width, int height) {

		mWidth = width;
		mHeight = height;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 检查内存卡是否存在
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 设定启动相机
			MainStatic.activity.startActivityForResult(intent, TAKE_PHOTO);
		} else {
			// With no mounted external storage, an empty path is reported at once so the native
			// side is not left waiting.
			_SelectResult("");
		}
	}

	public static void _SelectResult(final String path) {
		MainStatic.RunInGL(new Runnable() {

			@Override
			public void run() {
				OnSelectResult(path);
			}

		});

	}

	public static void ImageResult(Bitmap bitmapOrg) {

		Bitmap image = ResizeImage(bitmapOrg, mWidth, mHeight);
		_SelectResult(image == null ? "" : SaveThePicture(image));

	}

	/**
	 * Scales each axis separately, so the aspect ratio is not kept: scaling 800x600 to 400x400
	 * gives factors 0.5 and about 0.667. Returns null for a null or zero-sized input, or if
	 * scaling throws.
	 */
	public static Bitmap ResizeImage(Bitmap bitmapOrg, int w, int h) {

		Bitmap bitmap = null;
		if (bitmapOrg != null)
			try {
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();

				if (width == 0 || height == 0) {
					return null;
				}

				// 设置想要的大小
				int newWidth = w;
				int newHeight = h;
				// 计算缩放比例
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// 得到新的图片
				MainStatic.Log("scale" + scaleWidth + " " + scaleHeight);
				bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height,
						matrix, true);
			} catch (Exception e) {
				MainStatic.Log(e.toString());
			}
		return bitmap;
	}

	private static String SaveThePicture(Bitmap bitmap) {

		// Always the same file, so each new picture replaces the previous one.
		String file = FileUtils.GetDocPath("local_image.jpg");
		File f = new File(file);

		try {
			FileOutputStream fos = new FileOutputStream(f);
			// Quality 30 out of 100 keeps files small. A false return from compress, or an IO
			// error, yields "".
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos)) {
				MainStatic.Log("save file ok");
				fos.flush();
				fos.close();
				return file;
			}
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();

		} catch (IOException e2) {
			e2.printStackTrace();

		}

		return "";
	}

	public static native void OnSelectResult(String path);
}
