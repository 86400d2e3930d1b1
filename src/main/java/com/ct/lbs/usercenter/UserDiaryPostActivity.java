/*
 * Composes a diary post from text plus up to nine photos and uploads it. A photo comes from the
 * camera (request 3, through a fixed file) or the gallery (request 4, decoded on a worker thread).
 * saveFile re-encodes each photo as a JPEG under SaveData.BASEFILE, appends its path to urls and
 * sends message 12 so the grid is rebuilt on the main thread. post() uploads the text and the urls
 * files on a worker thread and reports back through the handler, where 9 means success. currenti
 * counts the photos taken and is both the file-name suffix and the uploaded image count.
 */
package com.ct.lbs.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.adapter.DiaryPhotoAdapter;
import com.ct.lbs.usercenter.util.Http;
import com.ct.lbs.usercenter.util.ImageUtil;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.lbs.usercenter.util.UploadDialog;
import com.ct.lbs.usercenter.view.CustomGridView;
import com.ct.lbs.usercenter.view.UserCustomPop;
import com.ct.lbs.utily.Utily;
import com.ct.vehicle.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UserDiaryPostActivity extends Activity implements OnClickListener {

	/**
	 * Paths of the saved JPEGs in the order they were added. The grid adapter shows this list and
	 * the upload sends it.
	 */
	ArrayList<String> urls = new ArrayList<String>();

	CustomGridView gridView;
	UserCustomPop customPop;
	DiaryPhotoAdapter diaryPhotoAdapter;
	EditText et_content;
	UploadDialog dialog;
	LBSApplication lbsApplication;
	String sendMessage;
	Button btn_send;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_diary_post);
		setView();
		dialog = new UploadDialog();

		lbsApplication = LBSApplication.getInstance();

	};

	private void setView() {
		Button btn = (Button) findViewById(R.id.btn_user_diary_back);
		btn.setOnClickListener(this);
		gridView = (CustomGridView) findViewById(R.id.gv_user_diary);
		btn_send = (Button) findViewById(R.id.btn_user_diary_send);
		btn_send.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.edt_comment);
		diaryPhotoAdapter = new DiaryPhotoAdapter(getApplicationContext(), urls);
		gridView.setAdapter(diaryPhotoAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View convertView,
					int position, long id) {
				// Only the first grid cell opens the photo picker; the other cells do nothing. The
				// soft keyboard is hidden first so it does not cover the popup.
				if (position == 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					boolean isOpen = imm.isActive();
					if (isOpen) {
						imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
					}
					upload();
				}
			}
		});
	}

	public void upload() {
		// currenti starts at 0 and grows by one per photo, so choosing a source is allowed while
		// it is 0 through 8. At 9 the limit toast shows instead.
		if (currenti <= 8) {
			customPop = new UserCustomPop(this, new OnClickListener() {

				@Override
				public void onClick(View convertView) {
					customPop.dismiss();
					switch (convertView.getId()) {
					case R.id.rl_left:
						// The camera writes its picture to the fixed path /mnt/sdcard/lbs_diary,
						// and each capture replaces the file. Case 3 reads it back from there.
						Intent imageCaptureIntent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						imageCaptureIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File("/mnt/sdcard/"
										+ "lbs_diary")));
						startActivityForResult(imageCaptureIntent, 3);
						break;
					case R.id.rl_right:// 相册里面选择
						Intent intent = getImageClipIntent();
						startActivityForResult(intent, 4);
						break;
					}
				}
			});

			customPop.showAtLocation(findViewById(R.id.Top_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			Toast.makeText(getApplicationContext(), "照片不能超过9张哦",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds an ACTION_GET_CONTENT request for any image type. The scale and return-data extras
	 * only matter to picker apps that read them, and case 4 uses the returned data Uri.
	 */
	public static Intent getImageClipIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra("scale", true);

		intent.putExtra("scaleUpIfNeeded", true);

		intent.putExtra("return-data", true);

		return intent;

	}

	int currenti = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so currenti and urls stay unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.outWidth = 100;
				option.outHeight = 100;
				option.inSampleSize = 2; // 图片宽高都为原来的二分之一，即图片为原来的四分之一
				option.inPreferredConfig = Bitmap.Config.RGB_565;
				option.inJustDecodeBounds = false;
				BitmapFactory.decodeFile("/mnt/sdcard/" + "lbs_diary",
						option);
				// The bitmap that gets saved is the one ImageUtil.readBitmap returns for the same
				// fixed camera path.
				Bitmap bit = ImageUtil.readBitmap("/mnt/sdcard/" + "lbs_diary");
				// The count goes up before the save, so the first capture becomes
				// photo_diary_1.jpg and the second photo_diary_2.jpg.
				currenti++;
				try {
					saveFile(bit, "photo_diary_" + currenti);
					// The pixels can be recycled once they are compressed, because urls keeps only
					// the file path.
					bit.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// Gallery images are decoded and saved off the UI thread. saveFile then hands the
				// grid refresh back through the handler with message 12.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getContentResolver();
						String[] proj = { MediaStore.Images.Media.DATA };
						Uri cursorUri = data.getData();
						Cursor cursor = managedQuery(cursorUri, proj, null,
								null, null);
						int column_index = cursor == null ? -1 : cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index >= 0 && cursor.moveToFirst())
							cursor.getString(column_index);
						Bitmap bit = ImageUtil.getResizedBitmap(null, null,
								UserDiaryPostActivity.this, data.getData(), 300,
								false);
						currenti++;
						try {
							saveFile(bit, "photo_diary_" + currenti);
							bit.recycle();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}).start();

				break;

			}
		}
	}

	/**
	 * Writes the bitmap as an 80-quality JPEG to BASEFILE/fileName.jpg, records that path in urls
	 * and posts message 12. It is called from the UI thread for the camera and from a worker for
	 * the gallery. If the file cannot be opened, the IOException is thrown before the path is
	 * added or the message sent.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File myCaptureFile = new File(SaveData.BASEFILE + "/" + fileName
				+ ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		urls.add(SaveData.BASEFILE + "/" + fileName + ".jpg");
		handler.sendEmptyMessage(12);

	}

	/**
	 * The handler is created with the activity on the main thread, so its messages run there: 9
	 * means the post succeeded, 12 means a photo was added, and any other code is a failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:// 发表成功
				// msg.obj is the "retdata" object sent by post(), and its "score" is shown in the
				// second toast.
				JSONObject result = (JSONObject) msg.obj;
				String score = result.getString("score");
				Toast.makeText(getApplicationContext(), "日志发表成功!",
						Toast.LENGTH_SHORT).show();
				try {
					// The UI thread pauses for half a second between the success toast and the
					// score toast.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Utily.showMyToast(getApplicationContext(), "+" + score);

				// Clears the saved photos from BASEFILE before closing; entries named "log" are
				// kept by delete.
				File file = new File(SaveData.BASEFILE);
				delete(file);
				finish();
				break;
			case 12:
				// A new adapter over the same urls list is set, so the grid shows the newly added
				// photo.
				diaryPhotoAdapter = new DiaryPhotoAdapter(
						getApplicationContext(), urls);
				gridView.setAdapter(diaryPhotoAdapter);
				break;

			// Every other code lands here, including -1 for a non-zero retcode. The text goes back
			// into the field.
			default:
				dialog.dismiss();
				et_content.setText(sendMessage);
				Toast.makeText(getApplicationContext(), "日志发表失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void post() {
		// The post is refused only when both the text is empty and no photo has been taken. Text
		// of only spaces passes this check but is sent empty after trim.
		if (et_content.getText().length() <= 0 && currenti <= 0) {
			Toast.makeText(getApplicationContext(), "请填写发送内容或上传日志",
					Toast.LENGTH_SHORT).show();
		} else {
			sendMessage = et_content.getText().toString().trim();
			// The field is cleared while sending; each failure path puts sendMessage back into it.
			et_content.setText("");
			dialog.show(this, null);
			new Thread(new Runnable() {
				@Override
				public void run() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("hashcode", lbsApplication.getHashcode());
					params.put("mobileid", lbsApplication.getImsi());
					params.put("objtype", "101");
					params.put("objid",
							lbsApplication.getUserid() + "");
					params.put("content", sendMessage + "");
					// imagecount is currenti, the number of photos taken, sent alongside the files
					// in urls.
					params.put("imagecount", currenti + "");
					// A null result takes the UI-thread branch below. A retcode of "0" sends
					// retdata as message 9, and any other retcode sends -1.
					JSONObject result = Http.postFileListByCount(Global.SERVER_URL
							+ "AD_1_2_23.ashx", urls, params);
					if (result != null) {
						String code = result.getString("retcode");
						if (code.equals("0")) {
							JSONObject retdata = result.getJSONObject("retdata");
							Message msg = new Message();
							msg.obj = retdata;
							msg.what = 9;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-1);
						}
					} else {
						// toasts must be shown on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								et_content.setText(sendMessage);
								Toast.makeText(getApplicationContext(), "服务器异常!",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}

	}

	@Override
	public void onClick(View convertView) {
		switch (convertView.getId()) {// 按钮id判断
		case R.id.btn_user_diary_back: // 返回按钮
			finish();
			break;
		case R.id.btn_user_diary_send: // 发布按钮
			post();
			break;
		}

	}

	/**
	 * 递归删除指定文件夹中的内容（跳过名为log的项，文件夹本身仅在为空时删除）
	 * 
	 * @param file
	 */
	public static void delete(File file) {

		if (file.isFile()) { // 判断是否文件
			file.delete();
			return;
		}

		if (file.isDirectory()) { // 否则如果它是一个目录
			File[] childFiles = file.listFiles(); // 目录下所有的文件

			// A directory with no entries, or whose listing fails, is deleted itself. A directory
			// that had entries is left in place after its children are processed.
			if (childFiles == null || childFiles.length == 0) { // 判断目录下是否有文件
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) { // 遍历目录下所有的文件
				// The "log" name is skipped at every depth, so an entry with that name, along with
				// anything inside it, is never removed.
				if (!"log".equals(childFiles[i].getName())) {
					delete(childFiles[i]); // 把每个文件用这个方法进行迭代
				}
			}
		}
	}

}
