/*
 * Activity with no layout that asks the camera app to write a photo to paizhao.jpg in the external
 * cache directory. When the camera reports RESULT_OK, it returns that file's absolute path as
 * "photo_path".
 */
package com.example.miaoshenghuocheng;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照做头像：相机把照片写到文件，返回路径 photo_path
 */
public class PaiZhaoPicActivity extends BaseActivity {

	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		file = new File(getExternalCacheDir(), "paizhao.jpg");
		// The camera is launched only on first creation; after a recreation the pending result
		// still arrives, and onCreate rebuilds the same file path.
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel no result is set, so the caller gets a canceled result; finish() runs either
		// way.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getAbsolutePath()));
		}
		finish();
	}
}
