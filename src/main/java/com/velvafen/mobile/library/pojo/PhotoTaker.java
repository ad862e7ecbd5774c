/*
 * Gets an image from the camera or the gallery and writes a scaled JPEG into the auto cache
 * directory. showDialog, showFailedDialog, takePhoto and pickPhoto launch an activity for result
 * with cameraRequestCode or albumRequestCode. The caller's result handler must then call
 * compressPhoto with the returned Intent. originFilePath is the shared state that links the two
 * steps: onCameraClick sets it to the full-size capture target, and compressPhoto takes the camera
 * branch only while it is non-empty. Each output path becomes filePath and is appended to the
 * recent list. Once setNetworkUrl records an upload, deleteFileIfUploaded can remove the local
 * file.
 */
package com.velvafen.mobile.library.pojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velvafen.mobile.library.holder.ImageTextHolder;
import com.velvafen.mobile.library.holder.pojo.ImageText;
import com.velvafen.mobile.library.utils.ImageUtil;
import com.pelbeza.commons.R;
import com.pelbeza.commons.adapter.ModelAdapter;
import com.pelbeza.commons.tools.BitmapUtil;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ExifHelper;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoTaker implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults give camera 0 and album 1. maxSize is passed to ImageUtil as the decode size limit.
	 */
	private int cameraRequestCode = 0;
	private int albumRequestCode = 1;
	private int maxSize = 800;

	private String filePath;
	// 拍照前原图存放路径，相册中选则的图片不会产出次数据
	private String originFilePath;
	private String networkUrl;
	/**
	 * Gains one entry per compress whose output file exists. It is never cleared here, and the
	 * getter hands out this same list.
	 */
	private List<String> rencentPhotoList = new ArrayList<String>();

	public PhotoTaker() {

	}

	/**
	 * Album code is c + 1; for example, c = 100 gives camera 100 and album 101. Several takers in
	 * one activity therefore need codes at least 2 apart.
	 */
	public PhotoTaker(int c) {
		this.cameraRequestCode = c;
		this.albumRequestCode = c + 1;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getCameraRequestCode() {
		return cameraRequestCode;
	}

	public int getAlbumRequestCode() {
		return albumRequestCode;
	}

////////////////////////////////////////////////////面板上传失败时重新上传或拍摄......//////////////////////////////////////////////////

	public void showFailedDialog(final Activity activity, final OnClickReUploadListener listener) {
		ImageText[] pojos = new ImageText[]
				{
						new ImageText(R.drawable.upload, "重新上传"),
						new ImageText(R.drawable.take_photo, "重新拍照"),
						new ImageText(R.drawable.image, "重新从相册选择")
				};

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("上传失败")
				.setAdapter(new ModelAdapter<>(activity,pojos, R.layout.item_image_text,ImageTextHolder.class), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Row 0 calls the listener, and does nothing if it is null. Rows 1 and 2
						// relaunch the camera or the gallery. The cancel button has no listener
						// and just dismisses the dialog.
						switch (which) {
							case 0:
								if (listener != null)
									listener.onClickReUpload();
								break;
							case 1:
								onCameraClick(activity);
								break;
							case 2:
								onAlbumClick(activity);
								break;
						}
					}
				}).setPositiveButton("取消", null).create();
		dialog.show();
	}

	public interface OnClickReUploadListener {
		void onClickReUpload();
	}

////////////////////////////////////////////////////上传模块拍照或相册选择......//////////////////////////////////////////////////

	public void showDialog(final Activity activity) {
		ImageText[] pojos = new ImageText[]
				{
						new ImageText(R.drawable.take_photo, "拍照"),
						new ImageText(R.drawable.image, "相册")
				};

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("选择照片")
				.setAdapter(new ModelAdapter<ImageText>(activity, pojos, R.layout.item_image_text, ImageTextHolder.class),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Row 0 is the camera and row 1 the gallery, matching the order of
								// pojos.
								switch (which) {
									case 0:
										onCameraClick(activity);
										break;
									case 1:
										onAlbumClick(activity);
										break;
								}
							}
						}).setPositiveButton("取消", null).create();
		dialog.show();
	}

	public void takePhoto(Activity activity) {
		onCameraClick(activity);
	}

	public void pickPhoto(Activity activity) {
		onAlbumClick(activity);
	}

////////////////////////////////////////////////////获取并压缩图片......//////////////////////////////////////////////////

	private void compressPhotoFromAlbum(Context context, Intent data) {
		// Clearing this marks the state as gallery-sourced. The output name is the current time in
		// milliseconds.
		originFilePath = null;
		File outFile = new File(FileUtil.getAutoCacheDir(Container.getContext()), System.currentTimeMillis() + ".jpg");
		filePath = outFile.getAbsolutePath();

		Bitmap bitmap = ImageUtil.getBitmapFromAlbum(context, data, maxSize);

		Uri fileUri = data.getData();
		// Orientation comes from the returned content Uri, not from EXIF as in the camera branch.
		int rotate = ImageUtil.getImageOrientation(context, fileUri);
		if ( rotate != 0 ){
			bitmap =  getRotatedBitmap( rotate, bitmap );
		}
		BitmapUtil.Bitmap2File(outFile, bitmap);
		// If the write failed, filePath still names the missing file but the list is not updated.
		if (outFile.exists())
			rencentPhotoList.add(filePath);
	}

	private void compressPhotoFromCamera(Context context, Intent data) {
		ExifHelper exif = new ExifHelper();
		int rotate = 0;
		// An EXIF read failure is only printed, and rotate stays 0, so the image is kept
		// unrotated.
		try {
			exif.createInFile(originFilePath);
			exif.readExifData();
			rotate = exif.getOrientation();
			DevUtil.d("zqt", "rotate=" + rotate);
		} catch (IOException e) {
			e.printStackTrace();
		}

		File outFile = new File(FileUtil.getAutoCacheDir(Container.getContext()), System.currentTimeMillis() + ".jpg");
		filePath = outFile.getAbsolutePath();

		Bitmap bitmap = ImageUtil.getBitmapFromCamera(context, originFilePath, data, maxSize);

		// Throwing here skips the delete below. originFilePath stays set, so the next
		// compressPhoto again takes the camera branch.
		if (bitmap == null)
			throw new RuntimeException("无法获取图片，请重新拍摄！");

		if (rotate != 0)
			bitmap = getRotatedBitmap(rotate, bitmap);

		BitmapUtil.Bitmap2File(outFile, bitmap);

		// Removes the full-size capture now that the scaled copy exists, and resets the flag so
		// the next result is read as gallery-sourced.
		new File(originFilePath).delete();
		originFilePath = null;
		if (outFile.exists())
			rencentPhotoList.add(filePath);
	}

	/**
	 * Callers must catch RuntimeException, which comes from the null-bitmap case and from an
	 * OutOfMemoryError rewrapped here with a user message.
	 */
	public void compressPhoto(Context context, Intent data) {
		try {
			if (!TextUtils.isEmpty(originFilePath))//如果原图存在。说明是从拍照而来
				compressPhotoFromCamera(context, data);
			else                                    //从相册选取
				compressPhotoFromAlbum(context, data);
		} catch (OutOfMemoryError e) {
			throw new RuntimeException("手机内存不足，重启手机试试！");
		}
	}


////////////////////////////////////////////////////从相册，拍照获取图片......//////////////////////////////////////////////////

	final void onCameraClick(Activity a) {
		// The capture path is recorded before launching, so compressPhoto can find the full-size
		// image the camera app writes there.
		if (FileUtil.hasOneSDCardMounted()) {
			File outPutFile = new File(FileUtil.getAutoCacheDir(Container.getContext()),
					System.currentTimeMillis() + ".jpg");
			originFilePath = outPutFile.getAbsolutePath();
			Uri uri = Uri.fromFile(outPutFile);
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Launches only if some activity handles the capture intent; otherwise a toast is
			// shown.
			if (imageCaptureIntent.resolveActivity(a.getPackageManager()) != null)
				a.startActivityForResult(imageCaptureIntent, getCameraRequestCode());
			else
				Toasts.shortToast(a, "没有相机，无法拍照");
		} else
			Toasts.shortToast(a, "没有sd卡，无法拍照");
	}

	final void onAlbumClick(Activity a) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			a.startActivityForResult(intent, getAlbumRequestCode());
		} catch (Exception e) {
			Toasts.shortToast(a, "图片未找到");
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public String getNetworkUrl() {
		return networkUrl;
	}

	public void setNetworkUrl(String networkUrl) {
		this.networkUrl = networkUrl;
	}

	/**
	 * 如果文件已经上传并且路径都存在，则删除文件
	 */
	public void deleteFileIfUploaded() {

		// Deletes only when both the local path and the uploaded URL are non-empty. filePath is
		// left pointing at the deleted file.
		if (!TextUtils.isEmpty(getFilePath()) && !TextUtils.isEmpty(getNetworkUrl()))
			new File(getFilePath()).delete();
	}

	public String getOriginFilePath() {
		return originFilePath;
	}

	public void setOriginFilePath(String originFilePath) {
		this.originFilePath = originFilePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	private Bitmap getRotatedBitmap(int rotate, Bitmap b) {
		Matrix rotateMatrix = new Matrix();
		// 180 degrees rotates about the origin; other angles rotate about the bitmap centre.
		if (rotate == 180)
			rotateMatrix.setRotate(rotate);
		else
			rotateMatrix.setRotate(rotate, b.getWidth() / 2F, b.getHeight() / 2F);
		try {
			// On OutOfMemoryError the unrotated input bitmap is returned.
			b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), rotateMatrix, true);
		} catch (OutOfMemoryError e) {

		}
		return b;
	}

	public List<String> getRencentPhotoList() {
		return rencentPhotoList;
	}

}
