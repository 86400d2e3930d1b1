/*
 * Shows another user's diary as a list whose first row is a fixed "today" header with a send-photo
 * image; every later row shows one diary entry, offset by one against the data list. Entries of
 * type "101" use a photo layout with one big picture or four small ones. Other entries use a
 * shared-shop layout with a photo grid, a reply counter and a collapsible reply list. Tapping the
 * counter toggles that list and, when opening it, fetches replies through getData on a worker
 * thread. Tapping the reply link opens a DiaryPop through replies, which posts the message, bumps
 * the counter and reloads an open list, applying results through runOnUiThread on the
 * UserOtherMainActivity instance.
 */
package com.ct.lbs.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.UserOtherMainActivity;
import com.ct.lbs.usercenter.model.UserDiary;
import com.ct.lbs.usercenter.model.UserDiaryComment;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.usercenter.view.DiaryPop;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.json.JsonFriend;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryOtherAdapter extends BaseAdapter {
	Context context;

	// 定义布局填充器对象
	private LayoutInflater inflater;
	/**
	 * Entry i of this list is shown at list position i + 1.
	 */
	private List<UserDiary> data;
	ImageLoader imageLoader;
	public DiaryOtherAdapter(Context context, List<UserDiary> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;

		// This is the same loader setup as the comment adapter: one memory size per URI, MD5-named
		// disk files, and newest requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The extra row is the header at position 0, so 3 entries give 4 rows and an empty list
		// still shows the header.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Shared by every picture in the list: cached in memory and on disk, decoded as two-byte
	 * RGB_565 pixels.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * The popup opened by the latest replies call; its own click listener reads this field to
	 * dismiss it.
	 */
	private DiaryPop diaryPop;
	/**
	 * Set to each newly inflated row in getView and passed to replies as the popup anchor, so it
	 * holds the last row inflated, not necessarily the row tapped.
	 */
	private View view;
	/**
	 * Opens a reply popup for the entry with the given id, anchored to the rlTypeOne view inside
	 * view. textView is the entry's "共N人回复" counter and linearLayout its reply list; both are
	 * updated after a successful send.
	 */
	public void replies(final View view,final String id,final TextView textView,final LinearLayout linearLayout){
		diaryPop = new DiaryPop(UserOtherMainActivity.UserOtherMainActivity_this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup closes on any click before the button id is checked, so every
						// button dismisses it.
						diaryPop.dismiss();
						switch (v.getId()) {
						case R.id.btn_message_send:
							// The message is read on the UI thread, from DiaryPop's static
							// et_message field, before the worker starts.
							String sendMessage=DiaryPop.et_message.getText().toString();
							// The request carries the device IMSI and hashcode from the
							// application object, the message text, and the entry id as commentid.
							final Map<String, String> HeartParam = new HashMap<String, String>();
							HeartParam.put("mobileid", UserOtherMainActivity.lbsApplication.getImsi());
							HeartParam.put("hashcode",
									UserOtherMainActivity.lbsApplication.getHashcode());
							HeartParam.put("content",
									sendMessage);
							HeartParam.put("commentid",
									id);
							// The post (and the reload after it) runs off the UI thread; the answer is shown on it.
							final Activity activity = UserOtherMainActivity.UserOtherMainActivity_this;
							new Thread(new Runnable() {
								@Override
								public void run() {
									HttpRequest request = new HttpRequest(context);
									ReturnData returndata = request.doPostRequest(
											Global.SERVER_URL
													+ "AD_1_3_2.ashx",
											HeartParam);
									// A null content means no body came back, and then no view is
									// changed.
									final String result = returndata.content;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (result != null) {
												// 解析返回结果
												JSONObject json = JsonFriend
														.parseJSONObject(result);
												// 返回值码
												String retcode = json.getString("retcode");
												// A retcode of "0" counts as success; any other code
												// leaves the counter and the list untouched.
												if ("0".endsWith(retcode)) {
													//成功
													//共5人回复
													int number=Integer.parseInt(textView.getText().toString().substring(1,textView.getText().toString().indexOf("人")));
													number++;
													textView.setText("共"+number+"人回复");
													// Only an open list is reloaded; a closed one gets
													// fresh replies the next time the counter opens it.
													if((linearLayout.getVisibility())==view.VISIBLE) {
														// getData blocks on the network, so the reload of
														// page 0 runs on a further worker thread.
														new Thread(new Runnable() {
															@Override
															public void run() {
																final List<UserDiaryComment> linearList = DiaryOtherAdapter.this
																		.getData(id, 0);
																activity.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		// A null or empty reload leaves the rows already
																		// shown in place.
																		if(linearList!=null&&linearList.size()>0){
																			// The old rows are cleared first, so the list shows
																			// exactly the fetched page.
																			linearLayout.removeAllViews();
																			for (int i = 0; i < linearList
																					.size(); i++) {
																				// The row is inflated with a null parent, so addView
																				// gives it the LinearLayout's default layout
																				// parameters rather than those of the XML root.
																				final View view_id = inflater
																						.inflate(
																								R.layout.user_diary_comment_listitem,
																								null);
																				linearLayout
																						.addView(view_id);
																				final ImageView iv_photo = (ImageView) view_id
																						.findViewById(R.id.iv_user_comment_item_photo);
																				final TextView tv_name = (TextView) view_id
																						.findViewById(R.id.tv_user_comment_item_name);
																				final TextView tv_content = (TextView) view_id
																						.findViewById(R.id.tv_user_comment_item_content);
																				final TextView tv_time = (TextView) view_id
																						.findViewById(R.id.tv_user_comment_item_time);
												
												
																				tv_time.setText(linearList
																						.get(i).getPubdate()
																						+ "");
																				tv_name.setText(linearList
																						.get(i).getUname()
																						+ "");
																				// 内容
																				tv_content
																						.setText(linearList
																								.get(i)
																								.getContent()
																								+ "");
																				iv_photo.setTag(linearList
																						.get(i).getUimage());
																				// Each avatar is loaded from the picture server and
																				// replaced by a rounded copy once it arrives.
																				imageLoader
																						.displayImage(
																								( Global.PIC_SERVER_URL
																												+ linearList
																														.get(i)
																														.getUimage()),
																								iv_photo,
																								options,
																								new SimpleImageLoadingListener() {
																									@Override
																									public void onLoadingComplete(
																											String imageUri,
																											View view,
																											Bitmap bitmap) {
																										// 头像裁成圆形显示
																										iv_photo.setImageBitmap(SetRoundBitmap.round(bitmap,140));
																									}
																								});
																			}
																		}
																	}
																});
															}
														}).start();
													}
									
									
												}
											}
										}
									});
								}
							}).start();
							break;

						default:
							break;
						}
					}
				});
		// ADJUST_RESIZE resizes the popup's window when the soft keyboard opens, keeping the input
		// field above it.
		diaryPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The popup sits at the bottom centre of the window with no offset.
		diaryPop.showAtLocation(view.findViewById(R.id.rlTypeOne), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				0);
	}
	/**
	 * Posts the entry id and page number to the reply-list endpoint and blocks until it answers,
	 * so callers here run it on worker threads. It returns the parsed subcontents array of retdata
	 * when retcode is "0", otherwise null.
	 */
	private List<UserDiaryComment> getData(String id,int page){
		List<UserDiaryComment> linearList =null;
		Map<String, String> HeartParam = new HashMap<String, String>();
		HeartParam.put("commentid", id);
		HeartParam.put("page", String.valueOf(page));
		HttpRequest request = new HttpRequest(context);
		ReturnData returndata = request.doPostRequest(
				Global.SERVER_URL + "AD_1_3_3.ashx",
				HeartParam);
		String result = returndata.content;
		if (result != null) {
			// 解析返回结果
			JSONObject json = JsonFriend.parseJSONObject(result);
			// 返回值码
			String retcode = json.getString("retcode");
			if ("0".endsWith(retcode)) {
				
				JSONObject retdata = json.getJSONObject("retdata");
				// The JsonFriend instance is typed for UserDiaryComment and maps each element of
				// the subcontents array to one comment object.
				JsonFriend<UserDiaryComment> jsonArray=new JsonFriend<UserDiaryComment>(UserDiaryComment.class);
				linearList=jsonArray.parseArray(retdata.getString("subcontents"));
			}
		}
		
		return linearList;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row looks up all its views once and keeps them in the holder tag; a recycled row
		// takes them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_user_main, null);
			// Remembered as the popup anchor that the reply-link listeners pass to replies.
			view = convertView;
			holder.iv_big_1 = (ImageView) convertView
					.findViewById(R.id.iv_user_main_item_big_1);
			holder.iv_small_1 = (ImageView) convertView
					.findViewById(R.id.iv_user_main_item_small_1);
			holder.iv_small_2 = (ImageView) convertView
					.findViewById(R.id.iv_user_main_item_small_2);
			holder.iv_small_3 = (ImageView) convertView
					.findViewById(R.id.iv_user_main_item_small_3);
			holder.iv_small_4 = (ImageView) convertView
					.findViewById(R.id.iv_user_main_item_small_4);
			
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_user_main_item_content);
			holder.tv_day = (TextView) convertView
					.findViewById(R.id.tv_user_main_item_day);
			holder.tv_month = (TextView) convertView
					.findViewById(R.id.tv_user_main_item_month);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_user_main_item_total);
			holder.rlTypeOne = (RelativeLayout) convertView.findViewById(R.id.rlTypeOne);
			holder.rlTypeTwo = (RelativeLayout) convertView.findViewById(R.id.rlTypeTwo);
			holder.ivShopPhoto=(ImageView) convertView.findViewById(R.id.ivShopPhoto);
			holder.tvTypeTwoDay = (TextView) convertView
					.findViewById(R.id.tvTypeTwoDay);
			holder.tvTypeTwoMonth=(TextView) convertView.findViewById(R.id.tvTypeTwoMonth);
			holder.tv_user_main_item_pinglun = (TextView) convertView.findViewById(R.id.tv_user_main_item_pinglun);
			holder.tvPingluns = (TextView) convertView.findViewById(R.id.tvPingluns);
			holder.gv_user_diary =(GridView) convertView.findViewById(R.id.gv_user_diary);
			holder.tvShopName=(TextView) convertView.findViewById(R.id.tvShopName);
			holder.tvShopZan=(TextView) convertView.findViewById(R.id.tvShopZan);
			holder.tvHuifuNumber=(TextView) convertView.findViewById(R.id.tvHuifuNumber);
			holder.rlItemTop = (RelativeLayout) convertView.findViewById(R.id.rlItemTop);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.tvHuifuSub = (TextView) convertView.findViewById(R.id.tvHuifuSub);
			holder.llayDetail = (LinearLayout) convertView.findViewById(R.id.llayDetail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header row hides both entry layouts and the month and labels the day "今天". Its small
		// slots are hidden as well, because a recycled row may have shown them.
		if (position == 0) {
			holder.rlTypeOne.setVisibility(View.GONE);
			holder.rlTypeTwo.setVisibility(View.GONE);
			holder.tv_day.setText("  今天   ");
			holder.tv_month.setVisibility(View.GONE);
			holder.iv_big_1.setVisibility(View.VISIBLE);

			holder.iv_small_1.setVisibility(View.INVISIBLE);
			holder.iv_small_2.setVisibility(View.INVISIBLE);
			holder.iv_small_3.setVisibility(View.INVISIBLE);
			holder.iv_small_4.setVisibility(View.INVISIBLE);

			imageLoader.displayImage("drawable://" + R.drawable.user_send_photo,
					holder.iv_big_1, options);
			holder.tv_content.setText("");
			holder.tv_total.setText("");
		} else {
			// Positions from 1 onward map to data index position - 1.
			final UserDiary user = data.get(position - 1);

			int day;
			if ("101".equals(user.getObjtype())) {
				holder.rlTypeOne.setVisibility(View.VISIBLE);
				holder.rlTypeTwo.setVisibility(View.GONE);
				if (user.getUrl() != null) {
					// With 4 or more URLs the first four go to the small slots: 6 URLs show four
					// pictures and "共6张". With 1 to 3 URLs only the first is shown, big. An empty
					// list hides every slot but still shows "共0张".
					if (user.getUrl().size() >= 4) {
						holder.iv_big_1.setVisibility(View.INVISIBLE);
						holder.iv_small_1.setVisibility(View.VISIBLE);
						holder.iv_small_2.setVisibility(View.VISIBLE);
						holder.iv_small_3.setVisibility(View.VISIBLE);
						holder.iv_small_4.setVisibility(View.VISIBLE);

						imageLoader.displayImage(Global.PIC_SERVER_URL
								+ user.getUrl().get(0), holder.iv_small_1,
								options);
						imageLoader.displayImage(Global.PIC_SERVER_URL
								+ user.getUrl().get(1), holder.iv_small_2,
								options);
						imageLoader.displayImage(Global.PIC_SERVER_URL
								+ user.getUrl().get(2), holder.iv_small_3,
								options);
						imageLoader.displayImage(Global.PIC_SERVER_URL
								+ user.getUrl().get(3), holder.iv_small_4,
								options);
					} else if (user.getUrl().size() >= 1) {
						holder.iv_big_1.setVisibility(View.VISIBLE);

						imageLoader.displayImage(Global.PIC_SERVER_URL
								+ user.getUrl().get(0), holder.iv_big_1,
								options);

						holder.iv_small_1.setVisibility(View.INVISIBLE);
						holder.iv_small_2.setVisibility(View.INVISIBLE);
						holder.iv_small_3.setVisibility(View.INVISIBLE);
						holder.iv_small_4.setVisibility(View.INVISIBLE);

					} else {
						holder.iv_big_1.setVisibility(View.INVISIBLE);
						holder.iv_small_1.setVisibility(View.INVISIBLE);
						holder.iv_small_2.setVisibility(View.INVISIBLE);
						holder.iv_small_3.setVisibility(View.INVISIBLE);
						holder.iv_small_4.setVisibility(View.INVISIBLE);
					}
					// 照片数目
					holder.tv_total.setText("共" + user.getUrl().size() + "张");
					holder.tv_total.setVisibility(View.VISIBLE);
				} else {
					// Without a URL list the slots are GONE, so they take no space, and the photo
					// count is hidden.
					holder.iv_big_1.setVisibility(View.GONE);
					holder.iv_small_1.setVisibility(View.GONE);
					holder.iv_small_2.setVisibility(View.GONE);
					holder.iv_small_3.setVisibility(View.GONE);
					holder.iv_small_4.setVisibility(View.GONE);
					holder.tv_total.setVisibility(View.INVISIBLE);
				}
				// The month is the text from index 5 up to the last "/" of c_pub_date. The day
				// runs from after that "/" to the first space. A one-character day gets a leading
				// 0, so "7" becomes "07". A date without "/" or a space makes substring throw.
				String time = user.getC_pub_date().substring(5, user.getC_pub_date().lastIndexOf("/"));

				String day0 = user.getC_pub_date().substring(user.getC_pub_date().lastIndexOf("/") + 1,
						user.getC_pub_date().indexOf(" "));
				StringBuffer ds = new StringBuffer(day0);
				if (day0.length() == 1) {
					day = 0;
					ds.insert(0, day);
					day0 = ds.toString();
				}

				holder.tv_month.setText(time + "月");
				holder.tv_month.setVisibility(View.VISIBLE);
				holder.tv_day.setText(day0);
				holder.tv_content.setText(user.getC_content() + "");
				
				//如果是101日志的解释，这个要隐藏
				holder.tv_user_main_item_pinglun.setVisibility(View.GONE);
			} else {
				// This final copy lets the click listeners below reach this row's views.
				final 	ViewHolder holders=holder;
				
				holder.rlTypeOne.setVisibility(View.GONE);
				holder.rlTypeTwo.setVisibility(View.VISIBLE);
				// A recycled row starts with its reply list closed and empty.
				holder.llayDetail.setVisibility(View.GONE);
				// Clearing here means rows from an earlier entry never show under this one.
				holder.llayDetail.removeAllViews();
				// The shop picture URL is the picture server base plus the entry's objpic path.
				imageLoader.displayImage(Global.PIC_SERVER_URL + user.getObjpic(), holder.ivShopPhoto, options);
				holder.tvPingluns.setText(user.getC_content() + "");
				
				// The date is split the same way as in the "101" branch, including the
				// zero-padding of one-digit days.
				String time = user.getC_pub_date().substring(5, user.getC_pub_date().lastIndexOf("/"));
				String day0 = user.getC_pub_date().substring(user.getC_pub_date().lastIndexOf("/") + 1,
						user.getC_pub_date().indexOf(" "));
				StringBuffer ds = new StringBuffer(day0);
				if (day0.length() == 1) {
					day = 0;
					ds.insert(0, day);
					day0 = ds.toString();
				}
				
				holder.rlItemTop.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				 
				// The reply link opens the popup for this entry, passing this row's counter and
				// reply list.
				holder.tvHuifuSub.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						replies(view,user.getId(),holders.tvHuifuNumber,holders.llayDetail);
					}
				});
				
				// A GONE list is shown and page 0 is fetched. A visible list is hidden without
				// clearing, so reopening it fetches again and replaces the rows when replies
				// arrive.
				holder.tvHuifuNumber.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							if(holders.llayDetail.getVisibility()==view.GONE){
								holders.llayDetail.setVisibility(view.VISIBLE);
								// The replies are fetched off the UI thread and shown when they arrive.
								final Activity activity = UserOtherMainActivity.UserOtherMainActivity_this;
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The result is null when the fetch gets no body or a code
										// other than "0".
										final List<UserDiaryComment> linearList = DiaryOtherAdapter.this
												.getData(user.getId(), 0);
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// getView cleared the list, so a first open that
												// returns no replies shows an empty list.
												if(linearList!=null&&linearList.size()>0){
													holders.llayDetail.removeAllViews();
													for (int i = 0; i < linearList
															.size(); i++) {
														final View view_id = inflater
																.inflate(
																		R.layout.user_diary_comment_listitem,
																		null);
														holders.llayDetail
																.addView(view_id);
														final ImageView iv_photo = (ImageView) view_id
																.findViewById(R.id.iv_user_comment_item_photo);
														final TextView tv_name = (TextView) view_id
																.findViewById(R.id.tv_user_comment_item_name);
														final TextView tv_content = (TextView) view_id
																.findViewById(R.id.tv_user_comment_item_content);
														final TextView tv_time = (TextView) view_id
																.findViewById(R.id.tv_user_comment_item_time);
										
										
														tv_time.setText(linearList
																.get(i).getPubdate()
																+ "");
														tv_name.setText(linearList
																.get(i).getUname()
																+ "");
														// 内容
														tv_content
																.setText(linearList
																		.get(i)
																		.getContent()
																		+ "");
														iv_photo.setTag(linearList
																.get(i).getUimage());
														imageLoader
																.displayImage(
																		(Global.PIC_SERVER_URL
																						+ linearList
																								.get(i)
																								.getUimage()),
																		iv_photo,
																		options,
																		new SimpleImageLoadingListener() {
																			@Override
																			public void onLoadingComplete(
																					String imageUri,
																					View view,
																					Bitmap bitmap) {
																				// 头像裁成圆形显示
																				iv_photo.setImageBitmap(SetRoundBitmap.round(bitmap,140));
																			}
																		});
													}
												}
											}
										});
									}
								}).start();
							}else{
								holders.llayDetail.setVisibility(View.GONE);
							}
							
							
					}
				});
				
				holder.tvTypeTwoMonth.setText(time + "月");
				holder.tvTypeTwoDay.setText(day0);
				holder.tvShopName.setText(user.getObjname());
				// Shows the score and the comment count as "N人赞   M人评论".
				holder.tvShopZan.setText(user.getObjscore() + "人赞   " + user.getObjcomments() + "人评论");
				// replies later parses the number back out of this "共N人回复" format.
				holder.tvHuifuNumber.setText("共" + user.getReplies() + "人回复");
				holder.tvUserName.setText("我分享了");
				// A non-null URL list, even an empty one, gets a new DiaryItemPhotoAdapter on
				// every bind.
				if (user.getUrl() != null ) {
					holder.gv_user_diary.setVisibility(View.VISIBLE);
					DiaryItemPhotoAdapter gridViewAdapter=new DiaryItemPhotoAdapter(context, user.getUrl());
					holder.gv_user_diary.setAdapter(gridViewAdapter);
				} else {
					holder.gv_user_diary.setVisibility(View.GONE);
				}
				
			}
		}
		return convertView;
	}

	/**
	 * Caches the views of one list_user_main row. The rlTypeOne group holds the picture slots,
	 * day, month, count and content. The rlTypeTwo group holds the shop photo, names, counter,
	 * reply link, photo grid and the llayDetail reply list.
	 */
	private class ViewHolder {
		ImageView iv_big_1;
		ImageView iv_small_1;
		ImageView iv_small_2;
		ImageView iv_small_3;
		ImageView iv_small_4;
		RelativeLayout rlTypeOne;
		TextView tvPingluns;
		
		
		RelativeLayout rlTypeTwo;
		ImageView ivShopPhoto;
		
		
		TextView tvShopName;//商铺品牌
		TextView tvShopZan;//人赞+人评论
		TextView tvHuifuNumber,tvHuifuSub,tvUserName;//共6人回复
		TextView tvTypeTwoDay;//分享的天数
		TextView tvTypeTwoMonth;//分享的月份
		GridView gv_user_diary;

		TextView tv_content;
		TextView tv_day;
		TextView tv_month;
		TextView tv_total;
		
		TextView tv_user_main_item_pinglun;
		RelativeLayout rlItemTop;
		LinearLayout llayDetail;
		
	}

}
