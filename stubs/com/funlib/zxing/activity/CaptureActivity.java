// Stand-in for the funlib zxing camera scanner (com.funlib.zxing.activity.CaptureActivity): a device.
package com.funlib.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 扫码界面。没有摄像头，扫到的内容由运行交给：系统属性 "zxing.result"。
 * 有内容时以 RESULT_OK 和 "result" 返回，否则以 RESULT_CANCELED 返回。
 */
public class CaptureActivity extends Activity {

	/** 运行交给扫码界面的内容所在的系统属性 */
	public static final String RESULT_PROPERTY = "zxing.result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = System.getProperty(RESULT_PROPERTY);
		if (text != null && text.length() > 0) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
