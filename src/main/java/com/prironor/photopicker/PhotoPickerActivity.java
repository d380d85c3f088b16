/*
 * Lets the user pick pictures from scanned device folders, or take one with the camera, and hands
 * the chosen file paths back to the caller. onCreate reads the extras, wires the views and starts
 * ScanTask, whose result fills floders. showFloder then points photos at one folder's list and
 * refreshes PhotoAdapter. Taps go through onPhotoClick, which returns at once in single mode,
 * toggles a path in selected in multi mode, or opens the camera, whose reply in onActivityResult
 * also ends the screen. The grid click handler and the adapter share one position rule: with the
 * camera cell shown, grid position n is photo n-1.
 */
package com.prironor.photopicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.maxplus.maxplus.R;
import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFloder;
import com.prironor.photopicker.util.CommonUtils;
import com.prironor.photopicker.util.ImageLoader;
import com.prironor.photopicker.util.PhotoScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures from the device's folders, or takes one with the camera. Extras:
 * "is_show_camera" (a camera cell first), "select_mode" (0 one picture, 1 several) and "max_num"
 * (most pictures in mode 1, 9 by default). The result holds the file paths as "picker_result".
 */
public class PhotoPickerActivity extends Activity {

	public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
	public static final String EXTRA_SELECT_MODE = "select_mode";
	public static final String EXTRA_MAX_NUM = "max_num";
	public static final String KEY_RESULT = "picker_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Key of the scan result's entry that is put first in floders, and the name that folder
	 * carries; on screen it is replaced by R.string.photo_picker_all.
	 */
	private static final String ALL_PHOTOS = "所有图片";

	private boolean showCamera;
	private int selectMode;
	private int maxNum;
	/**
	 * Set by openCamera just before the capture starts, and read back in onActivityResult as the
	 * file the camera wrote.
	 */
	private File cameraFile;
	private List<PhotoFloder> floders = new ArrayList<PhotoFloder>();
	private List<Photo> photos = new ArrayList<Photo>();
	/**
	 * Paths checked in multi mode, in click order; in single mode nothing is ever added, so it
	 * stays empty.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private PhotoAdapter adapter;
	private TextView tv_floder_name;
	private TextView tv_photo_num;
	private Button btn_commit;
	/**
	 * Side of a square cell, a third of the screen width: 1080 px wide gives 360 px cells, which
	 * is also the size the loader is asked to decode to.
	 */
	private int itemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_picker);
		showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
		selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
		maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 9);
		itemSize = CommonUtils.getScreenWidth(this) / 3;

		GridView gridView = (GridView) findViewById(R.id.photo_gridview);
		tv_floder_name = (TextView) findViewById(R.id.tv_floder_name);
		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult(selected);
			}
		});
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_floder_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseFloder();
			}
		});
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPhotoClick(position);
			}
		});
		updateCommit();
		// Scans on a background thread; the grid stays empty until onPostExecute fills floders and
		// shows the first folder.
		new ScanTask().execute();
	}

	private class ScanTask extends AsyncTask<Void, Void, Map<String, PhotoFloder>> {
		@Override
		protected Map<String, PhotoFloder> doInBackground(Void... params) {
			return PhotoScanner.scanPhotoFolders(getApplicationContext());
		}

		@Override
		protected void onPostExecute(Map<String, PhotoFloder> result) {
			floders.clear();
			// The all-pictures folder goes first, so index 0 is both what is shown on open and the
			// entry chooseFloder labels with photo_picker_all.
			floders.add(result.get(ALL_PHOTOS));
			for (Map.Entry<String, PhotoFloder> entry : result.entrySet()) {
				if (!ALL_PHOTOS.equals(entry.getKey())) {
					floders.add(entry.getValue());
				}
			}
			showFloder(floders.get(0));
		}
	}

	private void showFloder(PhotoFloder floder) {
		photos = floder.getPhotoList();
		tv_floder_name.setText(ALL_PHOTOS.equals(floder.getName()) ? getString(R.string.photo_picker_all) : floder.getName());
		tv_photo_num.setText(getString(R.string.photo_picker_count, photos.size()));
		adapter.notifyDataSetChanged();
	}

	private void chooseFloder() {
		if (floders.isEmpty()) {
			return;
		}
		// Each dialog entry is the folder name with its picture count, e.g. "Camera (12)"; the
		// dialog's index maps straight back into floders.
		String[] names = new String[floders.size()];
		for (int i = 0; i < names.length; i++) {
			PhotoFloder floder = floders.get(i);
			String name = i == 0 ? getString(R.string.photo_picker_all) : floder.getName();
			names[i] = name + " (" + floder.getPhotoList().size() + ")";
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showFloder(floders.get(which));
			}
		}).show();
	}

	private void onPhotoClick(int position) {
		if (showCamera && position == 0) {
			// The camera's picture is added to selected on return, so in multi mode it is refused
			// at the limit: with maxNum 9 and 9 selected the toast shows and the camera stays
			// shut, and with maxNum 0 it never opens. Single mode has no limit here.
			if (selectMode == MODE_MULTI && selected.size() >= maxNum) {
				Toast.makeText(this, getString(R.string.photo_picker_max, maxNum), Toast.LENGTH_SHORT).show();
				return;
			}
			openCamera();
			return;
		}
		// Drops the camera cell from the position: with the camera shown, grid position 4 is
		// photos index 3.
		String path = photos.get(position - (showCamera ? 1 : 0)).getPath();
		if (selectMode == MODE_SINGLE) {
			ArrayList<String> result = new ArrayList<String>();
			result.add(path);
			returnResult(result);
			return;
		}
		// Tapping a checked picture unchecks it even at the limit; only new picks are refused.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxNum) {
			Toast.makeText(this, getString(R.string.photo_picker_max, maxNum), Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		updateCommit();
		adapter.notifyDataSetChanged();
	}

	private void updateCommit() {
		btn_commit.setText(getString(R.string.photo_picker_commit, selected.size(), maxNum));
		btn_commit.setEnabled(!selected.isEmpty());
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that handles the capture intent the camera could not start, so a toast is
		// shown instead.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, R.string.photo_picker_no_camera, Toast.LENGTH_SHORT).show();
			return;
		}
		cameraFile = CommonUtils.createTempImageFile(this);
		// The camera writes the full picture to cameraFile rather than returning it in its reply.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the picker open with its selection; only a finished one ends
		// the screen.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
			// Returns the current selection with the new picture last: 2 selected plus the shot
			// gives 3 paths, and the limit check before opening keeps this at most maxNum in multi
			// mode.
			ArrayList<String> result = new ArrayList<String>(selected);
			result.add(cameraFile.getAbsolutePath());
			returnResult(result);
		}
	}

	private void returnResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(KEY_RESULT, paths);
		// The back view finishes without setResult, which the caller receives as RESULT_CANCELED.
		setResult(RESULT_OK, data);
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new cells are inflated and sized; recycled ones keep their square layout
			// params.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_photo_picker, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			}
			ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			CheckBox cb_photo = (CheckBox) convertView.findViewById(R.id.cb_photo);
			TextView tv_camera = (TextView) convertView.findViewById(R.id.tv_camera);
			if (showCamera && position == 0) {
				tv_camera.setVisibility(View.VISIBLE);
				// A recycled photo cell may become the camera cell, so its picture and tag are
				// cleared.
				iv_photo.setImageDrawable(null);
				iv_photo.setTag(null);
				cb_photo.setVisibility(View.GONE);
				return convertView;
			}
			tv_camera.setVisibility(View.GONE);
			String path = photos.get(position - (showCamera ? 1 : 0)).getPath();
			// Clears the old picture first so a recycled cell shows nothing rather than its
			// previous photo while the loader works.
			iv_photo.setImageDrawable(null);
			ImageLoader.getInstance().display(path, iv_photo, itemSize, itemSize);
			cb_photo.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
			// Set on every bind, since a recycled cell's check state belongs to the position it
			// showed before.
			cb_photo.setChecked(selected.contains(path));
			return convertView;
		}
	}
}
