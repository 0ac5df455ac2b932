/*
 * Activity with no layout that opens the system picker for any image type and copies the chosen
 * content into photo.jpg in the internal cache directory in 8 KB chunks. It returns the copy's
 * absolute path as "photo_path".
 */
package com.example.miaoshenghuocheng;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从图库选择头像：把选中的图片存到缓存目录，返回路径 photo_path
 */
public class SelectPicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker starts only on first creation, so a recreated activity waits for the result
		// that is already pending.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			try {
				// Copying gives the caller a plain file path instead of a content URI; each pick
				// overwrites the previous photo.jpg.
				File file = new File(getCacheDir(), "photo.jpg");
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
