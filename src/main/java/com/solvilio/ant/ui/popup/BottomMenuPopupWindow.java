/*
 * Offers to take a photo or pick one from the gallery, crops the result to 150x150 and shows it in
 * the given ImageView. The host activity forwards each onActivityResult to doPhoto. A camera or
 * gallery result launches the crop intent under IMAGE_RESULT_CODE, and that crop result comes back
 * through doPhoto again. The final pass saves the bitmap under imageName and loads it into the
 * ImageView. Each call returns a map from request code to the path or URI it handled.
 */
package com.solvilio.ant.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvilio.ant.R;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.utils.FileUtil;
import com.solvilio.utils.XUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BottomMenuPopupWindow extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	/* 请求识别码 */
	public static final int IMAGE_RESULT_CODE = 0;
	public static final int TAKE_PHOTO_CODE = 1;
	public static final int CHOOSE_PHOTO_CODE = 2;
	/**
	 * File name the cropped bitmap is saved under. show(boolean) switches it to "other.jpg" for
	 * the rest of this instance's life.
	 */
	public String imageName = "head.jpg";

	private Context context;

	/**
	 * Serves both as the anchor for showAtLocation and as the view that receives the cropped
	 * image.
	 */
	private ImageView iv;

	public BottomMenuPopupWindow(Context ctx, ImageView iv) {
		super();
		context = ctx;
		this.iv = iv;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_bottom_menu, null);
		//设置按钮监听

		view.findViewById(R.id.menu_bottom_ll_1).setOnClickListener(this);
		view.findViewById(R.id.menu_bottom_ll_2).setOnClickListener(this);
		view.findViewById(R.id.menu_bottom_ll_cancel).setOnClickListener(this);
		//设置BottomMenuPopupWindow的View
		this.setContentView(view);
		//设置BottomMenuPopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		//设置BottomMenuPopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		//设置BottomMenuPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置BottomMenuPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		setOnDismissListener(this);
	}

	public void show() {
		this.showAtLocation(iv, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The argument is not read. Any call to this overload switches the save name before showing.
	 */
	public void show(boolean isOther) {
		imageName = "other.jpg";
		show();
	}

	@Override
	public void onDismiss() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 拍照上传
		case R.id.menu_bottom_ll_1:

			if (FileUtil.isSdcardExisting()) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full-size picture to AntConstant.FACE_FILE_NAME. The
				// TAKE_PHOTO_CODE branch of doPhoto reads that same file back, so both places must
				// name the same path.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
				((Activity) context).startActivityForResult(cameraIntent,
						TAKE_PHOTO_CODE);
			} else {
				XUtils.showText("请插入SD卡！");
			}
			dismiss();
			break;
		// 从相册选择
		case R.id.menu_bottom_ll_2:
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
			galleryIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) context)
					.startActivityForResult(galleryIntent, CHOOSE_PHOTO_CODE);
			dismiss();
			break;
		case R.id.menu_bottom_ll_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * @函数功能:拍照图片保存的路径
	 * @返回值: 保存文件的Uri
	 */
	private Uri getImageUri() {
		return Uri.fromFile(new File(AntConstant.FACE_FILE_NAME));
	}

	/**
	 * 图片剪切
	 */
	public void startPhotoZoom(Uri uri) {
		// return-data asks the crop activity to return the bitmap in the "data" extra, which the
		// IMAGE_RESULT_CODE branch reads. Its result comes back under IMAGE_RESULT_CODE, which is
		// 0.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 150x150
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, IMAGE_RESULT_CODE);
	}

	/**
	 * @函数功能:处理拍照或选图的结果, 调用系统裁剪，显示裁剪后的图片
	 * @输入参数:requestCode:图片的识别Code data:拍照、选择图片或裁剪后的返回值
	 */
	public Map<Object, String> doPhoto(int requestCode, Intent data) {
		// Keys are request codes autoboxed to Integer. Only the branch that ran adds an entry, and
		// an unknown code yields an empty map.
		Map<Object, String> map = new HashMap<Object, String>();
		switch (requestCode) {
		case IMAGE_RESULT_CODE:
			// data must be non-null for this branch and for CHOOSE_PHOTO_CODE. Only this branch
			// checks extras for null.
			Bundle extras = data.getExtras();
			if (extras != null) {

				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				String imgPath = FileUtil.saveBitToSD(photo, imageName);
				map.put(IMAGE_RESULT_CODE, imgPath);
				ImageLoader.getInstance().displayImage("file://" + FileUtil.saveBitToSD(photo, imageName), iv);

			}
			break;
		case TAKE_PHOTO_CODE:
			// The camera result's data intent is not used here. The picture is read from the fixed
			// output file and then sent to the crop step.
			File picture = new File(AntConstant.FACE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(picture));
			map.put(TAKE_PHOTO_CODE, Uri.fromFile(picture).toString() + "");
			break;
		case CHOOSE_PHOTO_CODE:
			startPhotoZoom(data.getData());
			map.put(CHOOSE_PHOTO_CODE, data.getData().toString());
			break;
		default:
			break;
		}
		return map;
	}
}
