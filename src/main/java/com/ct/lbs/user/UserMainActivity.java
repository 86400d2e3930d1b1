/*
 * Runs the user-centre screen, with a header for the user's profile and one list that switches
 * between cars, driving licences and saved addresses. On creation it sets up image loading and
 * reverse geocoding, binds the views and sends two async lookups: a city lookup from the stored
 * location, and a user-info request whose reply refills every data list. The tab handlers swap the
 * list's adapter. Results from the add screens and the replies to the address change and delete
 * requests lead to another user-info request, so the screen is redrawn from the server's reply.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.usercenter.UserMessageActivity;
import com.ct.lbs.usercenter.model.AddressesInfoModel;
import com.ct.lbs.usercenter.model.CarInfoModel;
import com.ct.lbs.usercenter.model.DriverInfoModel;
import com.ct.lbs.usercenter.model.UserInfoModel;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.vehicle.LVehicleNewAddActivity;
import com.ct.lbs.vehicle.adapter.AddressAdapter;
import com.ct.lbs.vehicle.adapter.UserCarAdapter;
import com.ct.lbs.vehicle.adapter.UserDriverAdapter;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.taptwo.android.widget.UserMainListView;

public class UserMainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GeocodeSearch.OnGeocodeSearchListener {
	
	View include_address;
	TextView home_edit;
	TextView company_edit;
	TextView et_company;
	TextView et_home;
	LinearLayout ll_company;
	LinearLayout ll_home;
	TextView home;
	TextView add_address;
	TextView nickname;
	TextView person_address;
	TextView person_info;
	TextView person_msg;
	TextView my_car;
	TextView my_drivinglicense;
	TextView my_address;
	TextView address;
	ImageView setting;
	ImageView person_photo;
	UserMainListView listview;
	UserCarAdapter usercarAdapter;
	UserDriverAdapter userdriverAdapter;
	AddressAdapter addressAdapter;
	/**
	 * Each kind of data is kept in two lists: the *array list takes the parsed server reply, and
	 * the *listData list is copied from it and is the one an adapter holds. Each is refilled in
	 * place with clear() then addAll(), so the adapters keep the same instance.
	 */
	ArrayList<UserInfoModel> userlistData=new ArrayList<UserInfoModel>();
	ArrayList<CarInfoModel> carlistData=new ArrayList<CarInfoModel>();
	ArrayList<DriverInfoModel> driverlistData=new ArrayList<DriverInfoModel>();
	ArrayList<AddressesInfoModel> addresslistData=new ArrayList<AddressesInfoModel>();
	/**
	 * Holds only the addresses whose type is "0". It backs addressAdapter, and its positions are
	 * the ones onItemClick uses for delete requests.
	 */
	ArrayList<AddressesInfoModel> addresslistData2=new ArrayList<AddressesInfoModel>();
	ArrayList<UserInfoModel> userarray = new ArrayList<UserInfoModel>();
	ArrayList<CarInfoModel> cararray = new ArrayList<CarInfoModel>();
	ArrayList<DriverInfoModel> driverarray = new ArrayList<DriverInfoModel>();
	ArrayList<AddressesInfoModel> addressarray = new ArrayList<AddressesInfoModel>();
	
	ImageLoader imgLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	LBSApplication application;
	private View selectItemView;
	/**
	 * Number of addresses with a type other than "0" that countAdds has seen. It is never reset,
	 * so it adds up across refreshes, and freshAddress only tests whether it is zero.
	 */
	int count = 0;
	
	/**
	 * isAddress becomes true after an address change or delete succeeds, so the next user-info
	 * reply also refreshes addressAdapter. iscyadd and addisFirst become true when the
	 * common-address label is tapped, and they decide whether freshAddress shows the list.
	 */
	boolean isAddress;
	boolean iscyadd;
	boolean iscymadd;
	boolean notFirst;
	boolean addisFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_main_centrality);
		application = (LBSApplication) getApplication();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		// The shared ImageLoader must be initialised before displayImage is called in
		// loadcirclePic.
		ImageLoader.getInstance().init(config);
		
		// Avatars are cached neither in memory nor on disk, and they are decoded as RGB_565 to use
		// less memory.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The geocoder and its listener must exist before init(), because init() calls
		// getAddress(), which starts the async query right away.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		init();
	}
	
	/**
	 * Binds the views, hides the address panel and opens on the car tab, then starts the location
	 * and user-info requests. Both replies come back later through listener callbacks.
	 */
	private void init(){
		include_address = (View) findViewById(R.id.include_address);
		home_edit = (TextView) include_address.findViewById(R.id.home_edit);
		home_edit.setOnClickListener(this);
		company_edit = (TextView) include_address.findViewById(R.id.company_edit);
		company_edit.setOnClickListener(this);
		ll_company = (LinearLayout) include_address.findViewById(R.id.ll_company);
		ll_company.setOnClickListener(this);
		ll_home = (LinearLayout) include_address.findViewById(R.id.ll_home);
		ll_home.setOnClickListener(this);
		et_home = (TextView) include_address.findViewById(R.id.et_home);
		et_company = (TextView) include_address.findViewById(R.id.et_company);
		
		home = (TextView) findViewById(R.id.home);
		home.setOnClickListener(this);
		add_address = (TextView) findViewById(R.id.add_address);
		add_address.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.nickname);
		nickname.setOnClickListener(this);
		person_address = (TextView) findViewById(R.id.person_address);
		person_info = (TextView) findViewById(R.id.person_info);
		person_msg = (TextView) findViewById(R.id.person_msg);
		person_msg.setOnClickListener(this);
		my_car = (TextView) findViewById(R.id.my_car);
		my_car.setOnClickListener(this);
		my_drivinglicense = (TextView) findViewById(R.id.my_drivinglicense);
		my_drivinglicense.setOnClickListener(this);
		my_address = (TextView) findViewById(R.id.my_address);
		my_address.setOnClickListener(this);
		include_address.setVisibility(View.GONE);
		
		my_car.setTextColor(Color.WHITE);
		my_drivinglicense.setTextColor(Color.rgb(210, 210, 210));
		my_address.setTextColor(Color.rgb(210, 210, 210));
		
		address = (TextView) include_address.findViewById(R.id.address);
		address.setOnClickListener(this);
		
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		person_photo = (ImageView) findViewById(R.id.person_photo);
		person_photo.setOnClickListener(this);
		listview = (UserMainListView) findViewById(R.id.listview);
		
		// cararray is still empty here, so the car adapter starts empty and is filled when the
		// user-info reply arrives and notifyDataSetChanged is called.
		carlistData.addAll(cararray);
		usercarAdapter = new UserCarAdapter(this, carlistData);
		listview.setAdapter(usercarAdapter);
		
		getAddress();
		getUserInfo();
	}

	@Override
	public void onBackPressed() {
		// While the car list is in its selection mode, Back only leaves that mode and does not
		// close the screen.
		if (usercarAdapter != null && usercarAdapter.isSelect()) {
			usercarAdapter.cancel();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Sends the session hashcode, the IMSI from the application and app type "11". The reply goes
	 * to mListner under USER_MAIN_INFO.
	 */
	public void getUserInfo()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hashcode", application.getHashcode());
		params.put("mobileid", application.getImsi());
		params.put("apptype", "11");

		HttpTask task = new HttpTask(mListner, HttpRequestID.GET.USER_MAIN_INFO, params);// 获取用户信息
		HttpExecutor.request(task);
	}
	
	/**
	 * Splits the fetched addresses by type. Type "1" fills the company field, type "2" fills the
	 * home field, and type "0" is appended to addresslistData2. For example, types 0, 1, 2, 0 add
	 * 2 to count, set both fields and append two entries. addresslistData2 is not cleared here, so
	 * callers clear it before they fetch again.
	 */
	public void countAdds(){
		if(addresslistData!=null&&addresslistData.size()>0){
			
			for(int i=0;i<addresslistData.size();i++){
				AddressesInfoModel infoModel = addresslistData.get(i);
				// getAddresstype() is called on the model with no null check, so every address in
				// the reply needs a type.
				if (!infoModel.getAddresstype().equals("0")) {
					count += 1;
					if(infoModel.getAddresstype().equals("1"))
					{
						et_company.setText(infoModel.getAddressname());
					}else if(infoModel.getAddresstype().equals("2"))
					{
						et_home.setText(infoModel.getAddressname());
					}
				}else
				{
					addresslistData2.add(infoModel);
				}
			}
			
		}
		
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// Tapping the common-address label swaps it for the list. The flags set here make later
		// calls to freshAddress keep the list visible.
		case R.id.address:
			iscyadd = true;
			address.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			addisFirst = true;
			break;
		case R.id.home_edit:
			intent = new Intent(this, UserEditByMapActivity.class);
			intent.putExtra("type", "home");
			startActivity(intent);
			return;
		// Selecting the company or home row shows only that row's edit button and hides any open
		// row menu.
		case R.id.ll_company:
			home_edit.setVisibility(View.GONE);
			if (selectItemView != null) {
				selectItemView.setVisibility(View.GONE);
			}
			company_edit.setVisibility(View.VISIBLE);
			break;
		case R.id.company_edit:
			intent = new Intent(this, UserEditByMapActivity.class);
			intent.putExtra("type", "company");
			startActivity(intent);
			return;
		case R.id.ll_home:
			company_edit.setVisibility(View.GONE);
			if (selectItemView != null) {
				selectItemView.setVisibility(View.GONE);
			}
			home_edit.setVisibility(View.VISIBLE);
			break;
		case R.id.home:
			finish();
			break;
		case R.id.setting:
			intent = new Intent(this, UserMainInfoActivity.class);
			startActivity(intent);
			return;
		case R.id.person_msg:
			// Only this case leaves intent set for the shared startActivity at the end of the
			// method. The other cases that start a screen either return or use their own intent.
			intent = new Intent(this,UserMessageActivity.class);
			break;
		case R.id.my_car:
			freshCar();
			break;
		case R.id.my_drivinglicense:
			freshDrive();
			break;
			
		case R.id.my_address:
			freshAddress();
			break;
		// Which add screen opens depends on the button's current text, which the tab methods set.
		// Car uses request 1, licence uses 2, and anything else, such as the address label, uses
		// 3. onActivityResult handles these request codes.
		case R.id.add_address:
			Intent intent2 = new Intent();
			String add = add_address.getText().toString();
			if ("新增我的爱车".equals(add)) {
				intent2.setClass(getApplicationContext(),
						 LVehicleNewAddActivity.class);
				startActivityForResult(intent2, 1);
			} else if ("新增我的驾照".equals(add)) {
				intent2.setClass(getApplicationContext(), UserLienceActivity.class);
				startActivityForResult(intent2, 2);
			}else{
				intent2.setClass(getApplicationContext(), UserAddAddressActivity.class);
				startActivityForResult(intent2, 3);
			}
			break;

		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * The item click listener is removed so that a tap on a licence row does not open the
	 * address-row menu. A new adapter is built each time over the shared driverlistData.
	 */
	private void freshDrive() {
		listview.setOnItemClickListener(null);
		include_address.setVisibility(View.GONE);
		add_address.setText("新增我的驾照");
		listview.setVisibility(View.VISIBLE);
		my_drivinglicense.setTextColor(Color.WHITE);
		my_car.setTextColor(Color.rgb(210, 210, 210));
		my_address.setTextColor(Color.rgb(210, 210, 210));
		listview.setAdapter(null);
		userdriverAdapter = new UserDriverAdapter(this, driverlistData);
		listview.setAdapter(userdriverAdapter);
	}
	
	private void freshCar() {
		listview.setOnItemClickListener(null);
		include_address.setVisibility(View.GONE);
		add_address.setText("新增我的爱车");
		my_car.setTextColor(Color.WHITE);
		my_drivinglicense.setTextColor(Color.rgb(210, 210, 210));
		my_address.setTextColor(Color.rgb(210, 210, 210));
		listview.setVisibility(View.VISIBLE);
		// Clearing the adapter before setting it again makes the list rebind, even though
		// usercarAdapter is the same instance as before.
		listview.setAdapter(null);
		listview.setAdapter(usercarAdapter);
	}
	
	/**
	 * The label shows how many common addresses there are, for example "常用地址(2)" when
	 * addresslistData2 has two entries. Unless the label has been tapped, the list stays hidden
	 * behind it. If count is zero or there are no type-"0" entries, the label is hidden and the
	 * list shows at once.
	 */
	private void freshAddress() {
		
		if (count != 0&&addresslistData2.size()>0) {
			address.setText("常用地址(" + addresslistData2.size() + ")");
		}else{
			address.setVisibility(View.GONE);
			add_address.setVisibility(View.VISIBLE);			
			addisFirst = true;
		}
		if(!iscyadd)
		{
			listview.setVisibility(View.GONE);
			notFirst = true;
		}
		if(addisFirst)
		{
			add_address.setVisibility(View.VISIBLE);
		}
		include_address.setVisibility(View.VISIBLE);
		my_address.setTextColor(Color.WHITE);
		my_drivinglicense.setTextColor(Color.rgb(210, 210, 210));
		my_car.setTextColor(Color.rgb(210, 210, 210));
		listview.setAdapter(null);
		addressAdapter = new AddressAdapter(this, addresslistData2);
		listview.setAdapter(addressAdapter);
		listview.setOnItemClickListener(this);
		// The add button ends up visible on this tab whichever branch ran above.
		add_address.setVisibility(View.VISIBLE);
		add_address.setText("新增常用地址");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. A cancelled add screen changes nothing.
		if (resultCode == RESULT_OK) {
			HashMap<String, String> params;
			HttpTask task;
			switch (requestCode) {
			case 1:
			case 200:
				// 新增或修改了爱车, 重新取用户信息
				addresslistData2.clear();
				getUserInfo();
				freshCar();
				break;
			case 2:
				// The new licence is built from the result extras and added locally. No server
				// request or refetch is made for it.
				DriverInfoModel info = new DriverInfoModel();
				info.setDid(data.getStringExtra("did"));
				info.setUname(data.getStringExtra("uname"));
				info.setIssuedate(data.getStringExtra("issuedate"));
				driverarray.add(info);
				driverlistData.add(info);
				freshDrive();
				break;
			case 3:
				try {
					
					String addressname = data.getStringExtra("addressname");
					// If an extra is missing, String.valueOf turns the null into the text "null",
					// which is then sent as the coordinate.
					String lat = String.valueOf(data.getStringExtra("lat"));
					String lng = String.valueOf(data.getStringExtra("lng"));
					params = new HashMap<String, String>();
					params.put("hashcode", application.getHashcode());
					params.put("mobileid", application.getImsi());
					params.put("apptype", "11");
					// An address id of "0" and type "0" save this address as a new common address.
					params.put("uaddressid", "0");
					params.put("addresstype", "0");
					params.put("lat", lat);
					params.put("lng", lng);
					params.put("addressname", addressname);
					params.put("remindday", "");
					params.put("remindtime", "");
					task = new HttpTask(mListner, HttpRequestID.GET.USER_MODIFY_ADD_ADDRESS, params);
					HttpExecutor.request(task);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				freshAddress();
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Handles every HTTP reply on this screen. Replies other than HTTP 200 are ignored, and the
	 * rest are dispatched by request id. Inside each branch only retcode "0" counts as success.
	 */
	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int responseCode, Object responseData, HttpRequestID requestId, Map<String, String> requestParams) {
			JSONObject json;
			System.out.println("result-->" + responseCode);
			if (responseCode == 200) {
				if (requestId.equals(HttpRequestID.GET.USER_MAIN_INFO)) {
					json = JsonFriend.parseJSONObject((String) responseData);
					if (json != null) {
						String retcode = json.getString("retcode");
						if ("0".equals(retcode)) {
							JSONObject retdata = json.getJSONObject("retdata");
							JsonFriend<UserInfoModel> uinfoJF = new JsonFriend<UserInfoModel>(UserInfoModel.class);
							JsonFriend<CarInfoModel> cinfoJF = new JsonFriend<CarInfoModel>(CarInfoModel.class);
							JsonFriend<DriverInfoModel> dinfoJF = new JsonFriend<DriverInfoModel>(DriverInfoModel.class);
							JsonFriend<AddressesInfoModel> ainfoJF = new JsonFriend<AddressesInfoModel>(AddressesInfoModel.class);
							// Each of the four lists is replaced from its own field of retdata:
							// userinfo, carinfo, driverinfo and address.
							if(uinfoJF !=null && cinfoJF != null&&dinfoJF!=null&&ainfoJF!=null){
								userarray.clear();
								userarray.addAll(uinfoJF.parseArray(retdata.getString("userinfo")));
								userlistData.clear();
								userlistData.addAll(userarray);
								cararray.clear();
								cararray.addAll(cinfoJF.parseArray(retdata.getString("carinfo")));
								carlistData.clear();
								carlistData.addAll(cararray);
								driverarray.clear();
								driverarray.addAll(dinfoJF.parseArray(retdata.getString("driverinfo")));
								driverlistData.clear();
								driverlistData.addAll(driverarray);
								addressarray.clear();
								addressarray.addAll(ainfoJF.parseArray(retdata.getString("address")));
								addresslistData.clear();
								addresslistData.addAll(addressarray);
								//刷新列表
								usercarAdapter.notifyDataSetChanged();
								// addressAdapter exists only after freshAddress has run. This flag
								// is set only by the address change and delete replies.
								if(isAddress)
								{
									addressAdapter.notifyDataSetChanged();
								}
								setData();
								// countAdds runs after the adapters have been notified, so the
								// newly added type-"0" entries reach the address list at its next
								// rebind.
								countAdds();
							}
						}
					}
				}else if(requestId.equals(HttpRequestID.GET.USER_MODIFY_ADD_ADDRESS)){
					json = JsonFriend.parseJSONObject((String) responseData);
					if(json!=null){
						String retcode = json.getString("retcode");
						if (retcode.equals("0")) {
							Toast.makeText(getApplicationContext(), "地址新增或修改成功!", Toast.LENGTH_SHORT).show();
							// A successful change clears all data lists and rebinds the address
							// adapter before refetching, so the list is empty until the new user
							// info arrives and countAdds refills addresslistData2.
							isAddress = true;
							cararray.clear();
							carlistData.clear();
							driverarray.clear();
							driverlistData.clear();
							addressarray.clear();
							addresslistData.clear();
							addresslistData2.clear();
							listview.setAdapter(null);
							listview.setAdapter(addressAdapter);
							
							getUserInfo();
						} else {
							Toast.makeText(getApplicationContext(), "地址新增或修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				}else if(requestId.equals(HttpRequestID.GET.USER_DELETE_ADDRESS)){
					json = JsonFriend.parseJSONObject((String) responseData);
					if(json!=null){
						String retcode = json.getString("retcode");
						if(retcode.equals("0"))
						{
							Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();	
							// Same reset-and-refetch as after a successful address change, so a
							// deleted row disappears only once the server's new list arrives.
							isAddress = true;
							cararray.clear();
							carlistData.clear();
							driverarray.clear();
							driverlistData.clear();
							addressarray.clear();
							addresslistData.clear();
							addresslistData2.clear();
							listview.setAdapter(null);
							listview.setAdapter(addressAdapter);
							getUserInfo();
						}else{
							Toast.makeText(getApplicationContext(), "地址删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				}
			
		}
	};
	
	/**
	 * Only the first user record is shown. An empty user list leaves the header as it was.
	 */
	public void setData(){
		UserInfoModel userinfo;
		if(userlistData!=null&&userlistData.size()>0)
		{
			userinfo = userlistData.get(0);
			nickname.setText(userinfo.getUname());
			person_msg.setText(userinfo.getNewmessages()+ "个信息");
			person_info.setText("●已加入"+userinfo.getRegdays()+"天●");
			// A non-empty image path loads the avatar from the server. Otherwise the default head
			// drawable is set as the background.
			if(userinfo.getUimg()!=null&&!userinfo.getUimg().equals(""))
			{
				loadcirclePic(userinfo.getUimg(), person_photo);
			}else{
				person_photo.setBackgroundResource(
						R.drawable.main_user_head);
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/****************************根据图片地址下载图片并利用回调获取Bitmap，适用于头像****************************/

		/**
		 * 创建一个可调节圆弧的Bitmap图像
		 * 
		 * @param optionsImgUrl
		 * @param iv
		 */
		private void loadcirclePic(String optionsImgUrl, final ImageView iv) {
			// The relative image path is joined to the server base URL. When loading finishes, the
			// bitmap is rounded with a radius of 140 before it is shown. With an empty path the
			// bundled default head is rounded the same way.
			if (optionsImgUrl != null && optionsImgUrl.length() > 0) {
				String url = "http://api.vehicle-app.example" + optionsImgUrl;
				imgLoader.displayImage(url, iv, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iv.setImageBitmap(SetRoundBitmap.round(loadedImage, 140f));
					}
				});
			} else {
				InputStream is = getResources().openRawResource(R.drawable.main_user_head);
				iv.setImageBitmap(SetRoundBitmap.round(BitmapFactory.decodeStream(is), 140f));
			}
		}
		
		/**
		 * Only one row's menu is open at a time. The previous row's menu is made INVISIBLE, this
		 * row's menuLayout is shown, and its delete button is given a new listener.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			
			company_edit.setVisibility(View.GONE);
			home_edit.setVisibility(View.GONE);
			if(selectItemView!=null)
			{
				selectItemView.setVisibility(View.INVISIBLE);
			}
			
			selectItemView = view.findViewById(R.id.menuLayout);
			selectItemView.setVisibility(View.VISIBLE);
			
			selectItemView.findViewById(R.id.delete_address).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("hashcode", application.getHashcode());
					params.put("mobileid", application.getImsi());
					params.put("apptype", "11");
					// The position captured at tap time indexes addresslistData2, so this list
					// must still match the adapter's rows when delete is tapped.
					params.put("addressid", addresslistData2.get(position).getAddressid());

					HttpTask task = new HttpTask(mListner, HttpRequestID.GET.USER_DELETE_ADDRESS,
							params);
					HttpExecutor.request(task);

				}
			});
		}
		
		@Override
		public void onGeocodeSearched(GeocodeResult arg0, int arg1) {}
		
		/**
		 * The city is shown only when rCode is 0 and the result has a formatted address.
		 */
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if (rCode == 0) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					person_address.setText(result.getRegeocodeAddress().getCity());
				}
			}
		}
		
		private GeocodeSearch geocoderSearch;
		public void getAddress() {
			
			SharedPreferences sp = getSharedPreferences("LocationService", MODE_PRIVATE);
			String mylat = sp.getString("latitude", null);
			String mylng = sp.getString("longtitude", null);
			// Both "latitude" and "longtitude" are read under these exact keys; if either is
			// missing, no city lookup is made.
			if (mylat == null || mylng == null) {
				return;
			}
			// Double.parseDouble throws if either stored value is not numeric. The query uses a
			// radius of 200 and the AMap coordinate type, and its answer comes back in
			// onRegeocodeSearched.
			LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(mylat), Double.parseDouble(mylng));
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			
		}
}
