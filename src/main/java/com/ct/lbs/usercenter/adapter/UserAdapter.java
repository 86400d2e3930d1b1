/*
 * Binds a list of diary entries to rows, with one fixed row ahead of them, and handles replies to
 * shared entries. getView gives each entry one of two layouts: objtype "101" fills the
 * photo-and-text block (rlTypeOne), and any other value fills the shared-place block (rlTypeTwo).
 * In that second block, the reply count and reply button drive replies and getData. Network posts
 * run on new threads, and their results are applied through runOnUiThread on the context, so the
 * context must be an Activity on those paths. getView, replies and the click listeners share the
 * popup field diaryPop and the row field view.
 */
package com.ct.lbs.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ct.lbs.usercenter.UserMainActivity;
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

public class UserAdapter extends BaseAdapter {

	/**
	 * Cast to Activity for runOnUiThread on the reply paths, and passed to HttpRequest and
	 * DiaryItemPhotoAdapter.
	 */
	Context context;

	/**
	 * Entries shown from row 1 on: row n shows data.get(n - 1). The caller's list is held by
	 * reference, so later changes to it appear after notifyDataSetChanged.
	 */
	private List<UserDiary> data;
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * The most recently inflated row. getView sets it only when it inflates a new row, and replies
	 * looks up rlTypeOne in it to anchor the popup.
	 */
	private View view;

	/**
	 * Used for every image load in this adapter: memory and disc caching with RGB_565 bitmaps,
	 * which take two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public UserAdapter(Context context, List<UserDiary> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;

		// 实例化imageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Configures the process-wide ImageLoader singleton each time an adapter is built, then
		// keeps a reference to that same instance.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * One more row than there are entries, to make room for the fixed row 0. With a null or empty
	 * list only that row shows; 3 entries give a count of 4.
	 */
	@Override
	public int getCount() {
		if (data == null || data.size() == 0) {
			return 1;
		} else {
			return data.size() + 1;
		}
	}

	/**
	 * Returns the position itself rather than an entry, and getItemId returns 0 for every row, so
	 * callers cannot use either to reach a UserDiary.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Opens the reply popup for the diary entry with this id. On send it posts the text on a
	 * worker thread. On success it raises the count in tvHuifu by one and, if llayDetail is open,
	 * reloads page 0 of the replies into it. The popup is dismissed before the button id is
	 * checked, so any click closes it.
	 */
	public void replies(View view, final String id, final TextView tvHuifu,
			final LinearLayout llayDetail) {
		// Kept in a field so the click listener below can dismiss it; each call replaces the
		// previous popup reference.
		diaryPop = new DiaryPop(UserMainActivity.userMainActivity_this,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						diaryPop.dismiss();
						switch (v.getId()) {
						case R.id.btn_message_send:

							// Read from DiaryPop's static et_message, so it holds whatever that
							// shared field points at when send is tapped.
							String sendMessage = DiaryPop.et_message.getText()
									.toString();

							// Final so the worker thread can read it. It carries the IMSI and
							// hashcode from the application object, plus the typed text and the
							// entry id as commentid.
							final Map<String, String> HeartParam = new HashMap<String, String>();
							HeartParam.put("mobileid",
									UserMainActivity.lbsApplication.getImsi());
							HeartParam
					.put("hashcode", UserMainActivity.lbsApplication.getHashcode());
							HeartParam.put("content", sendMessage);
					HeartParam.put("commentid", id);

							// The post, and the reload of the replies after a successful one, run on
							// worker threads; their answers are shown back on the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									HttpRequest request = new HttpRequest(context);
									ReturnData returndata = request
											.doPostRequest(Global.SERVER_URL
													+ "AD_1_3_2.ashx", HeartParam);
									// A null content means no answer, and then nothing on screen
									// changes.
									final String result = returndata.content;
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (result != null) {
												JSONObject json = JsonFriend
														.parseJSONObject(result);
												String retcode = json.getString("retcode");
												// Only this retcode check gates the count update and
												// the reload; any other answer is dropped without a
												// message.
												if ("0".endsWith(retcode)) {
													// Recovers the current count from the label getView
													// builds as 共N人回复: the digits between index 1 and
													// the first 人. For example, 共3人回复 gives 3, and the
													// label becomes 共4人回复. A label in any other shape
													// makes substring or parseInt throw here on the UI
													// thread.
													int number = Integer.parseInt(tvHuifu
															.getText()
															.toString()
															.substring(
																	1,
																	tvHuifu.getText()
																			.toString()
																			.indexOf("人")));
													tvHuifu.setText("共" + (number + 1)
															+ "人回复");
													// A closed reply list is left alone, because it is
													// fetched fresh when next opened through
													// tvHuifuNumber.
													if (llayDetail.getVisibility() == View.VISIBLE) {
														new Thread(new Runnable() {
															@Override
															public void run() {
																final List<UserDiaryComment> listComment = getData(id, 0);
																((Activity) context).runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		// A null or empty fetch leaves the replies already
																		// shown in place rather than clearing them.
																		if (listComment != null
																				&& listComment.size() > 0) {
																			// Clears before adding, so the list holds only this
																			// page and not the old rows plus the new ones.
																			llayDetail.removeAllViews();
																			for (int i = 0; i < listComment
																					.size(); i++) {
																				View view_id = inflater
																						.inflate(
																								R.layout.user_diary_comment_listitem,
																								null);
																				llayDetail.addView(view_id);

																				ImageView iv_photo = (ImageView) view_id
																						.findViewById(R.id.iv_user_comment_item_photo);
																				TextView tv_name = (TextView) view_id
																						.findViewById(R.id.tv_user_comment_item_name);
																				TextView tv_content = (TextView) view_id
																						.findViewById(R.id.tv_user_comment_item_content);
																				TextView tv_time = (TextView) view_id
																						.findViewById(R.id.tv_user_comment_item_time);
																				tv_time.setText(new StringBuilder(
																						String.valueOf(listComment.get(i)
																								.getPubdate()))
																						.toString());
																				tv_name.setText(new StringBuilder(
																						String.valueOf(listComment.get(i)
																								.getUname()))
																						.toString());
																				tv_content.setText(new StringBuilder(
																						String.valueOf(listComment.get(i)
																								.getContent()))
																						.toString());
																				iv_photo.setTag(listComment
																						.get(i).getUimage());
																				// On load, the avatar is replaced by
																				// SetRoundBitmap.round(loadedImage, 140) instead of
																				// the plain bitmap.
																				imageLoader
																						.displayImage(
																								Global.PIC_SERVER_URL
																										+ listComment
																												.get(i)
																												.getUimage(),
																								iv_photo,
																								options,
																								new SimpleImageLoadingListener() {
																									public void onLoadingComplete(
																											String imageUri,
																											View view,
																											Bitmap loadedImage) {
																										iv_photo.setImageBitmap(SetRoundBitmap
																												.round(loadedImage,
																														140));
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

						}

					}
				});
		// 设置layout在PopupWindow中显示的位置
		diaryPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// showAtLocation uses the given view only for its window, and that view comes from the row
		// last inflated in getView, not necessarily the row that was tapped.
		diaryPop.showAtLocation(view.findViewById(R.id.rlTypeOne),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The popup currently or last shown. replies sets it, and the popup's own click listener reads
	 * it to dismiss.
	 */
	private DiaryPop diaryPop;

	/**
	 * Fetches one page of replies for a diary entry, synchronously on the calling thread (a worker
	 * thread, never the UI thread). Returns null when the response has no content or the retcode
	 * check fails. Otherwise returns the "subcontents" array parsed out of "retdata".
	 */
	private List<UserDiaryComment> getData(String id, int page) {
		List<UserDiaryComment> list = null;
		Map<String, String> HeartParam = new HashMap<String, String>();
		HeartParam.put("commentid", id);
		// The page is sent as a decimal string; both callers in this adapter ask for page 0 only.
		HeartParam.put("page", String.valueOf(page));

		HttpRequest request = new HttpRequest(context);
		ReturnData returndata = request.doPostRequest(Global.SERVER_URL
				+ "AD_1_3_3.ashx", HeartParam);
		String result = returndata.content;
		if (result != null) {
			JSONObject json = JsonFriend.parseJSONObject(result);
			String retcode = json.getString("retcode");
			if ("0".endsWith(retcode)) {
				JSONObject retdata3 = json.getJSONObject("retdata");
				JsonFriend<UserDiaryComment> listFriendJson = new JsonFriend<UserDiaryComment>(
						UserDiaryComment.class);
				list = listFriendJson.parseArray(retdata3
						.getString("subcontents"));
			}
		}
		return list;
	}

	/**
	 * Reuses a recycled row through the ViewHolder in its tag, then fills it as row 0, a "101"
	 * entry or a shared entry. Each branch shows one of rlTypeOne and rlTypeTwo and hides the
	 * other, since a recycled row may have been bound by another branch.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_user_main, null);
			// Only newly inflated rows update view; binding a recycled row leaves it pointing at
			// the last inflated one.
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

			holder.rlTypeOne = (RelativeLayout) convertView
					.findViewById(R.id.rlTypeOne);
			holder.rlTypeTwo = (RelativeLayout) convertView
					.findViewById(R.id.rlTypeTwo);
			holder.ivShopPhoto = (ImageView) convertView
					.findViewById(R.id.ivShopPhoto);

			holder.tvTypeTwoDay = (TextView) convertView
					.findViewById(R.id.tvTypeTwoDay);
			holder.tvTypeTwoMonth = (TextView) convertView
					.findViewById(R.id.tvTypeTwoMonth);

			holder.tv_user_main_item_pinglun = (TextView) convertView
					.findViewById(R.id.tv_user_main_item_pinglun);

			holder.tvPingluns = (TextView) convertView
					.findViewById(R.id.tvPingluns);
			holder.gv_user_diary = (GridView) convertView
					.findViewById(R.id.gv_user_diary);

			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tvShopName);
			holder.tvShopZan = (TextView) convertView
					.findViewById(R.id.tvShopZan);
			holder.tvHuifuNumber = (TextView) convertView
					.findViewById(R.id.tvHuifuNumber);

			holder.rlItemTop = (RelativeLayout) convertView
					.findViewById(R.id.rlItemTop);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			holder.tvHuifuSub = (TextView) convertView
					.findViewById(R.id.tvHuifuSub);
			holder.llayDetail = (LinearLayout) convertView
					.findViewById(R.id.llayDetail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			// 第一条固定显示“今天”和添加图片
			holder.rlTypeOne.setVisibility(View.VISIBLE);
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
			// Shifted by one because row 0 is the fixed row; row 1 shows data.get(0).
			final UserDiary data2 = data.get(position - 1);

			// objtype "101" uses the photo block; every other value, null included, falls to the
			// shared-place block.
			if ("101".equals(data2.getObjtype())) {
				holder.rlTypeOne.setVisibility(View.VISIBLE);
				holder.rlTypeTwo.setVisibility(View.GONE);

				if (data2.getUrl() != null) {
					// Four or more URLs fill the four small images with the first four and hide
					// the big one. One to three URLs show only the first, in the big image. Zero
					// URLs hide all five images but keep their space.
					if (data2.getUrl().size() >= 4) {
						holder.iv_big_1.setVisibility(View.INVISIBLE);
						holder.iv_small_1.setVisibility(View.VISIBLE);
						holder.iv_small_2.setVisibility(View.VISIBLE);
						holder.iv_small_3.setVisibility(View.VISIBLE);
						holder.iv_small_4.setVisibility(View.VISIBLE);
						imageLoader
								.displayImage(Global.PIC_SERVER_URL
										+ data2.getUrl().get(0),
										holder.iv_small_1, options);
						imageLoader
								.displayImage(Global.PIC_SERVER_URL
										+ data2.getUrl().get(1),
										holder.iv_small_2, options);
						imageLoader
								.displayImage(Global.PIC_SERVER_URL
										+ data2.getUrl().get(2),
										holder.iv_small_3, options);
						imageLoader
								.displayImage(Global.PIC_SERVER_URL
										+ data2.getUrl().get(3),
										holder.iv_small_4, options);
					} else if (data2.getUrl().size() >= 1) {
						holder.iv_big_1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(Global.PIC_SERVER_URL
								+ data2.getUrl().get(0), holder.iv_big_1,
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
					// The total counts every URL, so 9 URLs show 共9张 although only four images are
					// drawn.
					holder.tv_total.setText("共" + data2.getUrl().size() + "张");
					holder.tv_total.setVisibility(View.VISIBLE);

				} else {
					// With no URL list the images take no space and the total is hidden.
					holder.iv_big_1.setVisibility(View.GONE);
					holder.iv_small_1.setVisibility(View.GONE);
					holder.iv_small_2.setVisibility(View.GONE);
					holder.iv_small_3.setVisibility(View.GONE);
					holder.iv_small_4.setVisibility(View.GONE);
					holder.tv_total.setVisibility(View.INVISIBLE);
				}
				// The month runs from index 5 up to the last '/'. The day runs from just after the
				// last '/' up to the first space and is padded to two digits, so 7 becomes 07. A
				// date without a '/' after index 5 and a later space makes substring throw.
				String month = data2.getC_pub_date().substring(5,
						data2.getC_pub_date().lastIndexOf("/"));
				int temp = data2.getC_pub_date().lastIndexOf("/");
				int temp2 = data2.getC_pub_date().indexOf(" ");
				String day = data2.getC_pub_date().substring(temp + 1, temp2);
				if (day.length() == 1) {
					day = "0" + day;
				}
				holder.tv_month.setText(new StringBuilder(month).append("月")
						.toString());
				holder.tv_month.setVisibility(View.VISIBLE);
				holder.tv_day.setText(day);
				holder.tv_content.setText(new StringBuilder(String.valueOf(data2.getC_content()))
						.toString());
				holder.tv_user_main_item_pinglun.setVisibility(View.GONE);

			} else {

				// Shared-place entries: shop picture and name, the photo grid, and the reply
				// controls.
				holder.rlTypeOne.setVisibility(View.GONE);
				holder.rlTypeTwo.setVisibility(View.VISIBLE);
				// A recycled row starts with its reply list closed and empty.
				holder.llayDetail.setVisibility(View.GONE);
				// Without this, a reply list opened in an earlier bind of the row would show under
				// this entry.
				holder.llayDetail.removeAllViews();

				imageLoader.displayImage(Global.PIC_SERVER_URL
						+ data2.getObjpic(), holder.ivShopPhoto, options);

				holder.tvPingluns.setText(new StringBuilder(String.valueOf(data2.getC_content()))
						.toString());

				String month = data2.getC_pub_date().substring(5,
						data2.getC_pub_date().lastIndexOf("/"));
				int temp = data2.getC_pub_date().lastIndexOf("/");
				int temp2 = data2.getC_pub_date().indexOf(" ");
				String day = data2.getC_pub_date().substring(temp + 1, temp2);
				if (day.length() == 1) {
					day = "0" + day;
				}

				// An empty listener makes the top bar clickable, so taps on it are consumed and do
				// nothing.
				holder.rlItemTop.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				// A final copy of this row's holder for the listeners. The listeners are replaced
				// on every bind, so they act on the entry now in the row.
				final ViewHolder holder1 = holder;
				holder.tvHuifuSub.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the field view rather than this row, so the popup's anchor comes
						// from the last inflated row, while the count and list it updates are this
						// row's.
						replies(view, data2.getId(), holder1.tvHuifuNumber,
								holder1.llayDetail);
					}
				});
				holder.tvHuifuNumber.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the reply list. Opening it fetches page 0 on a worker thread and
						// rebuilds llayDetail with the answer; closing it only hides it.
						if (holder1.llayDetail.getVisibility() == View.GONE) {
							// Shown before the fetch starts, so a second tap during the fetch
							// hides it again, and the later answer still fills the hidden list.
							holder1.llayDetail.setVisibility(View.VISIBLE);
							new Thread(new Runnable() {
								@Override
								public void run() {
									final List<UserDiaryComment> listComment = getData(
											data2.getId(), 0);
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A null or empty answer leaves the list open with
											// whatever it holds, which right after a bind is
											// nothing, because getView cleared it.
											if (listComment != null && listComment.size() > 0) {
												holder1.llayDetail.removeAllViews();
												for (int i = 0; i < listComment.size(); i++) {
													View view_id = inflater
															.inflate(
																	R.layout.user_diary_comment_listitem,
																	null);
													holder1.llayDetail.addView(view_id);

													ImageView iv_photo = (ImageView) view_id
															.findViewById(R.id.iv_user_comment_item_photo);
													TextView tv_name = (TextView) view_id
															.findViewById(R.id.tv_user_comment_item_name);
													TextView tv_content = (TextView) view_id
															.findViewById(R.id.tv_user_comment_item_content);
													TextView tv_time = (TextView) view_id
															.findViewById(R.id.tv_user_comment_item_time);
													tv_time.setText(new StringBuilder(
															String.valueOf(listComment.get(i).getPubdate()))
															.toString());
													tv_name.setText(new StringBuilder(
															String.valueOf(listComment.get(i).getUname()))
															.toString());
													tv_content.setText(new StringBuilder(
															String.valueOf(listComment.get(i).getContent()))
															.toString());
													iv_photo.setTag(listComment.get(i)
															.getUimage());
													imageLoader
															.displayImage(
																	Global.PIC_SERVER_URL
																			+ listComment
																					.get(i)
																					.getUimage(),
																	iv_photo,
																	options,
																	new SimpleImageLoadingListener() {
																		public void onLoadingComplete(
																				String imageUri,
																				View view,
																				Bitmap loadedImage) {
																			iv_photo.setImageBitmap(SetRoundBitmap
																					.round(loadedImage,
																							140));
																		}
																	});

												}
											}
										}
									});
								}
							}).start();

						} else {
							holder1.llayDetail.setVisibility(View.GONE);
						}

					}
				});

				holder.tvTypeTwoMonth.setText(new StringBuilder(month)
						.append("月").toString());
				holder.tvTypeTwoDay.setText(day);

				holder.tvShopName.setText(data2.getObjname());
				holder.tvShopZan.setText(new StringBuilder(String.valueOf(data2.getObjscore()))
						.append("人赞").append("   ").append(data2.getObjcomments())
						.append("人评论").toString());
				// replies parses this 共N人回复 shape to raise the count after a successful post.
				holder.tvHuifuNumber.setText("共" + data2.getReplies() + "人回复");
				holder.tvUserName.setText("我分享了");
				// A new DiaryItemPhotoAdapter is set on every bind, so a recycled grid shows this
				// entry's photos and not the previous one's.
				if (data2.getUrl() != null) {
					holder.gv_user_diary.setVisibility(View.VISIBLE);
					DiaryItemPhotoAdapter gridViewAdapter = new DiaryItemPhotoAdapter(
							context, data2.getUrl());
					holder.gv_user_diary.setAdapter(gridViewAdapter);
				} else {
					holder.gv_user_diary.setVisibility(View.GONE);
				}

			}

		}

		return convertView;
	}

	/**
	 * Holds a row's views so recycled rows skip findViewById. One holder covers both layouts
	 * because a row may be bound as either.
	 */
	private class ViewHolder {

		RelativeLayout rlTypeOne, rlTypeTwo;
		ImageView ivShopPhoto, iv_big_1, iv_small_1, iv_small_2, iv_small_3,
				iv_small_4;
		TextView tv_day, tv_month, tv_total, tv_content, tvPingluns, tvShopName,
				tvShopZan, tvTypeTwoDay, tvTypeTwoMonth, tvUserName,
				tvHuifuNumber, tv_user_main_item_pinglun, tvHuifuSub;
		RelativeLayout rlItemTop;
		GridView gv_user_diary;
		LinearLayout llayDetail;

	}
}
