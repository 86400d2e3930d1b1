/*
 * Shows one traffic violation passed in the intent as a serialized model under "vo". It fills in
 * the decision number, time, penalty points and fine, and requests the violation photo from a
 * remote endpoint keyed by the violation number. setView first configures the shared ImageLoader.
 * It then builds display options that cache the photo neither in memory nor on disc, and binds the
 * views. The back image closes the screen.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.model.NewMineCarIllegalsModel;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Read-only detail screen. Its only action is the back button.
 */
public class LVehicleIllegalDeatilActivity extends Activity implements View.OnClickListener{
	private LBSApplication application;
	private TextView tvDecisionNumber ; //决定书编号
	private TextView tvIllegalTime; //违章时间
	private TextView tvIllegalDp; //违章扣分
	private TextView tvFines;  //违章罚款
	
	private ImageView ivLvehicle_back;
	private NewMineCarIllegalsModel illegalModel;
	
	//违章图片与加载图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView wzIv; 
	/**
	 * Base of the photo request. The violation number is appended after xh=, followed by a fixed t
	 * parameter.
	 */
	private String WzPicUrl = "http://203.0.113.10/lbsjk/getwfxxzp_xh.php?xh=";
	DisplayImageOptions options;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lvehicle_illegal);
		application = (LBSApplication) getApplication();
		// This is null if the extra is missing. The logged value helps check what was received.
		illegalModel = (NewMineCarIllegalsModel) getIntent().getSerializableExtra("vo");
		Log.i("test", "获取到的vo ="+illegalModel);
		setView();
	}


	private void setView() {
		
//		 setting image loader  然后用这个imageLoader 加载
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)  
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())  
				.tasksProcessingOrder(QueueProcessingType.LIFO)  
				.build();  
		
		// Initialises the app-wide ImageLoader singleton with this configuration: lower thread
		// priority, one cached size per image, MD5 file names and LIFO task order.
		ImageLoader.getInstance().init(config);  
		
		
		//image options  
		options = new DisplayImageOptions.Builder()  
				.cacheInMemory(false)  //不缓存在内存
				.cacheOnDisc(false)   // 不再硬盘创建文件缓存图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				
			
	//获取一些图片和文本
		wzIv = (ImageView) findViewById(R.id.weizhang_detial_weizhangIv);
		tvDecisionNumber = (TextView) findViewById(R.id.weizhang_detial_filecodeTxt);
		tvIllegalTime  = (TextView) findViewById(R.id.weizhang_detial_dataTxt);
		tvIllegalDp  = (TextView) findViewById(R.id.weizhang_detial_scoreTxt);
		tvFines= (TextView) findViewById(R.id.weizhang_detial_moneyTxt);
		ivLvehicle_back = (ImageView) findViewById(R.id.mycar_back);
		ivLvehicle_back.setOnClickListener(this);
		// Without a model the fields stay blank and no photo is requested, but the back button
		// still works.
		if (illegalModel != null) {
			tvDecisionNumber.setText(illegalModel.getIllno()); //违章号
			tvIllegalTime.setText(illegalModel.getIlltime());
			tvIllegalDp.setText(illegalModel.getIlldp());
			tvFines.setText(illegalModel.getIllfines());
			
	//图片加载和设置
	     imageLoader.displayImage(WzPicUrl + illegalModel.getIllno() + "&t=644", wzIv, options, null);
	    
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycar_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
