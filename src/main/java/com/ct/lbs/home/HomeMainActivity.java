/*
 * Runs the home screen, which has three collapsible panels (life-helper keyword grid, yellow-page
 * category grid, and express tracking) and a keyword search whose top five shops list in a frame
 * beside them. onCreate binds all views, requests the user's header statistics, and can open one
 * panel at launch from the "flag" extra. Each panel toggle first collapses the other two through
 * setFrameHide and then opens or closes its own through setFrameShow or setFrameHide. The shared
 * isHasData flag, set by the keyword search callback, decides whether the result frame reappears
 * when panels close. Network calls go through Requester listeners that show a cancelable loading
 * dialog and check a "0" return code before using the JSON.
 */
package com.ct.lbs.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.gourmet.model.GMainUserInfoVo;
import com.ct.lbs.home.adapter.KeyResultApapter;
import com.ct.lbs.home.adapter.LifeAdapter;
import com.ct.lbs.home.adapter.YPageAdapter;
import com.ct.lbs.home.model.ShopRSVo;
import com.ct.lbs.home.util.ExprUtil;
import com.ct.lbs.main.model.ExpressDataModel;
import com.ct.lbs.main.model.ExpressModel;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.usercenter.UserMainActivity;
import com.ct.lbs.vehicle.VehicleMainActivity;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.funlib.zxing.activity.CaptureActivity;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header icons, panel tabs, city selector, search button and
 * express controls, and dispatches on view id in onClick.
 */
public class HomeMainActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridViewA, gridViewB;
    private FrameLayout frameA, frameB, frameC;
    private TextView textA, textB, textC;
    private LinearLayout lay1, lay2, lay3;
    private ViewGroup mSelectCompBtn;
    private ImageButton mScanCode;
    private EditText mBillNum;
    private Button mExprQueryBtn;
    private Button mSentExprBtn;
    private TextView mHideTV, tvCityName;
    private EditText mCompName;
    private LinearLayout mSelectCityLay;
    private EditText mSearchKeyWords;
    private Button mQueryBtn;
    private RelativeLayout mainLay;
    private FrameLayout queryFrame;
    private ListView keyResultLV;
    // 查询结果
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Index into the city array of createSelectCityDialog. It is updated on every radio tap, even
     * without confirming, and it preselects that row the next time the dialog opens.
     */
    public int checked = 0;
    /**
     * Set true when a keyword search returns retcode "0" and false for any other code.
     * setFrameHide reads it to bring the result list back when a panel closes, and setFrameShow
     * reads it to take the list away when a panel opens.
     */
    public boolean isHasData = false;
    private Button mMoreInfo;
    private String keyWord, cityName;
    private ShopRSVo model;
    /**
     * Backs the result ListView. Each successful search replaces it, trimmed to at most five
     * shops, and item taps index directly into it.
     */
    private List<ShopRSVo> shopList = new ArrayList<ShopRSVo>();
    /**
     * Panel to open at launch, read from the "flag" extra: 1 is life helper, 2 is yellow pages, 3
     * is express, and any other value opens none.
     */
    private int flag = 0;
    /**
     * Request code for the express company picker. onActivityResult does not compare it and tells
     * picker and scanner replies apart by resultCode instead.
     */
    public static final int REQUSET_EXPRESS = 100;
    /**
     * Sent with each express query as the "id" parameter, alongside SECRET as "secret".
     */
    public static final String ID = "YOUR_EXPRESS_API_ID";
    public static final String SECRET = "YOUR_EXPRESS_API_SECRET";
    private LinearLayout layHead;
    private TextView userName, userInfo;
    private ImageView imgHead,imgHome;
    private LBSApplication application;
    private Button helpBtn;

    /**
     * Intent extra key that tells HomeMoreInfoActivity which entry launched it: "1" for the
     * more-results button, "2" for the life-helper grid, "3" for the yellow-page grid.
     */
    public static final String ENTER_FLAG = "enter_flag";

    /**
     * initView must run before the flag switch because the show methods use the frames, tabs and
     * queryFrame that it looks up. The header request is sent before any panel opens and fills
     * userInfo later, when the reply arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_main);
        application = (LBSApplication) getApplication();
        Intent it = getIntent();
        flag = it.getIntExtra("flag", 0);
        initView();
        // 获取首页用户信息信息
        getHeaderInfo();
        // A flag outside 1 to 3 leaves every panel in the visibility its layout defines.
        switch (flag) {
            case 1:
                setLifeShowAndHide();
                break;
            case 2:
                setYPageShowAndHide();
                break;
            case 3:
                setExprServiceShowAndHide();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view and registers this activity as the click listener. It also attaches item
     * listeners to the result list and both grids, and the methods below assume all these fields
     * are set.
     */
    private void initView() {
        // 初始化顶部
        initHeaderView();
        mainLay = (RelativeLayout) findViewById(R.id.layHouseMain);
        lay1 = (LinearLayout) findViewById(R.id.layLifeHelper);
        lay2 = (LinearLayout) findViewById(R.id.layYPageQuery);
        lay3 = (LinearLayout) findViewById(R.id.layExprServ);

        frameA = (FrameLayout) findViewById(R.id.layLifeFrame);
        textA = (TextView) findViewById(R.id.tvLifeHelper);
        textA.setOnClickListener(this);

        frameB = (FrameLayout) findViewById(R.id.layYPageFrame);
        textB = (TextView) findViewById(R.id.tvYPageQuery);
        textB.setOnClickListener(this);

        frameC = (FrameLayout) findViewById(R.id.layExprServFrame);
        textC = (TextView) findViewById(R.id.tvExprServ);
        textC.setOnClickListener(this);

        // 快递服务的相关控件
        mSelectCompBtn = (ViewGroup) findViewById(R.id.laySelectExprComp);
        mSelectCompBtn.setOnClickListener(this);
        mScanCode = (ImageButton) findViewById(R.id.btnScanCode);
        mScanCode.setOnClickListener(this);
        mBillNum = (EditText) findViewById(R.id.etBillNum);
        mExprQueryBtn = (Button) findViewById(R.id.btnExprQuery);
        mExprQueryBtn.setOnClickListener(this);
        mSentExprBtn = (Button) findViewById(R.id.btnSentExpr);
        mSentExprBtn.setOnClickListener(this);

        mHideTV = (TextView) findViewById(R.id.tvHideText);
        mHideTV.setOnClickListener(this);
        mCompName = (EditText) findViewById(R.id.etCompName);
        mCompName.setOnClickListener(this);

        mSelectCityLay = (LinearLayout) findViewById(R.id.laySelectCity);
        mSelectCityLay.setOnClickListener(this);

        mSearchKeyWords = (EditText) findViewById(R.id.etInputKeyWords);

        tvCityName = (TextView) findViewById(R.id.tvCityName);

        mQueryBtn = (Button) findViewById(R.id.btnQueryPhone);
        mQueryBtn.setOnClickListener(this);

        queryFrame = (FrameLayout) findViewById(R.id.layKeyResultFrame);
        mMoreInfo = (Button) findViewById(R.id.btnMoreInfo);
        mMoreInfo.setOnClickListener(this);

        keyResultLV = (ListView) findViewById(R.id.lvShopList);
        keyResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into shopList, which is the same list the last
                // successful search gave to the adapter.
                model = shopList.get(position);
                String flagId1 = model.getIs_key_user();
                String flagId2 = model.getIs_smsg_user();
                String flagId3 = model.getIs_yellow_user();

                // A shop flagged "1" in any of the key-user, SMS-user or yellow-page-user fields
                // opens the yellow-page detail screen. Otherwise it opens the life detail screen.
                // Both screens get only the shop id.
                if ("1".equals(flagId1) || "1".equals(flagId2) || "1".equals(flagId3)) {
                    Intent intent = new Intent();
                    intent.putExtra("eShopId", model.getE_shop_id());
                    intent.setClass(getApplicationContext(), HomeYpageDetailActiviy.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("eShopId", model.getE_shop_id());
                    intent.setClass(getApplicationContext(), HomeLifeDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 便民服务
        gridViewA = (GridView) findViewById(R.id.gvLifeHelper);
        final LifeAdapter adapterA = new LifeAdapter(this);
        gridViewA.setAdapter(adapterA);

        gridViewA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 关键词选择
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The life grid sends the adapter's item text as a free keyword under "key", while
                // the yellow-page grid below sends a numeric category under "code".
                keyWord = (String) adapterA.getItem(position);

                // The short city label is expanded before sending, so "长沙" on screen is sent as
                // "长沙市".
                cityName = getCityName(tvCityName.getText().toString());
                // 封装参数

                Intent it = new Intent(HomeMainActivity.this, HomeMoreInfoActivity.class);
                it.putExtra("city", cityName);
                it.putExtra("key", keyWord);
                it.putExtra(ENTER_FLAG, "2");
                startActivity(it);

            }
        });

        // 黄页查询
        gridViewB = (GridView) findViewById(R.id.gvYPage);
        final YPageAdapter adapterB = new YPageAdapter(this);
        gridViewB.setAdapter(adapterB);

        gridViewB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 关键词选择
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category code is the 1-based grid position, so the third cell sends "3".
                // Reordering the items in YPageAdapter changes which code each cell sends.
                String keyword = position + 1 + "";
                cityName = getCityName(tvCityName.getText().toString());

                Intent it = new Intent(HomeMainActivity.this, HomeMoreInfoActivity.class);
                it.putExtra("city", cityName);
                it.putExtra("code", keyword);
                it.putExtra(ENTER_FLAG, "3");
                startActivity(it);
            }
        });

    }
    /**
     * Binds the user header (name, statistics line, avatar) and the home icon, and hides the help
     * button on this screen.
     */
    private void initHeaderView() {
        layHead = (LinearLayout) findViewById(R.id.lay_head_user);
        userName = (TextView) findViewById(R.id.tv_gmain_name);
        userInfo = (TextView) findViewById(R.id.tv_gmain_info);
        imgHead = (ImageView) findViewById(R.id.iv_gmain_heard);
        imgHome = (ImageView) findViewById(R.id.ivHome);
        imgHead.setOnClickListener(this);
        imgHome.setOnClickListener(this);

        helpBtn = (Button) findViewById(R.id.btnmianhelp);
        helpBtn.setVisibility(View.GONE);
    }

    /**
     * Both the company text field and the select-company row open the same picker with
     * REQUSET_EXPRESS. The scanner opens with request code 0, and results come back through
     * onActivityResult.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            //头像跳个人信息
            case R.id.iv_gmain_heard:
                Intent intentUser = new Intent(this, UserMainActivity.class);
                startActivity(intentUser);
                break;
            case R.id.ivHome:
                Intent itHome = new Intent(this, VehicleMainActivity.class);
                startActivity(itHome);
                break;
                // 更多查询结果
            case R.id.btnMoreInfo:
                Intent intent = new Intent(this, HomeMoreInfoActivity.class);
                // City and key come from the stored params of the last search, not from the text
                // fields. Before any search has run, both extras are null.
                intent.putExtra("city", params.get("city"));
                intent.putExtra("key", params.get("key"));
                intent.putExtra(ENTER_FLAG, "1");
                startActivity(intent);
                break;

            case R.id.tvHideText:
                setOnClickImgHideBottomPop();
                break;
            case R.id.laySelectCity:
                createSelectCityDialog();
                break;
            case R.id.btnQueryPhone:
                // The keyword is trimmed, and an empty one stops with a toast. Otherwise params is
                // overwritten with the current city and key and with page "1" before the request
                // is sent.
                keyWord = mSearchKeyWords.getText().toString().trim();
                cityName = getCityName(tvCityName.getText().toString());
                if (keyWord == null || "".equals(keyWord)) {
                    popToast("请输入搜索关键字");
                } else {
                    // 封装参数
                    params.put("city", cityName);
                    params.put("key", keyWord);
                    params.put("page", "1");
                    // 发送请求
                    getQueryResultByWords(params);
                }
                break;
            case R.id.tvLifeHelper:
                setLifeShowAndHide();
                break;
            case R.id.tvYPageQuery:
                setYPageShowAndHide();
                break;
            case R.id.tvExprServ:
                setExprServiceShowAndHide();
                break;
            // 选择快递公司
            case R.id.laySelectExprComp:
                Intent intent1 = new Intent(HomeMainActivity.this, HomeExprSelectActivity.class);
                startActivityForResult(intent1, REQUSET_EXPRESS);
                break;
            case R.id.etCompName:
                Intent intent2 = new Intent(HomeMainActivity.this, HomeExprSelectActivity.class);
                startActivityForResult(intent2, REQUSET_EXPRESS);
                break;
            case R.id.btnScanCode:
                // 扫描二维码
                Intent openCameraIntent = new Intent(HomeMainActivity.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                break;
            case R.id.btnExprQuery:
                String name = mCompName.getText().toString().trim();
                String number = mBillNum.getText().toString().trim();
                // Company name and bill number must both be non-empty after trimming before the
                // express request is built.
                if (name == null || "".equals(name) || number == null || "".equals(number)) {
                    popToast("快递公司和运单号不能为空");
                } else {
                    // 封装参数
                    Map<String, String> params1 = new HashMap<String, String>();
                    params1.put("id", ID);
                    params1.put("secret", SECRET);
                    // The displayed company name is turned into the company code the express
                    // service expects by ExprUtil.getCompanyId.
                    params1.put("com", ExprUtil.getCompanyId(name));
                    params1.put("nu", number);
                    // 发送请求
                    getExprQueryResult(params1);
                }
                break;
            case R.id.btnSentExpr:
                Intent intent1s = new Intent(HomeMainActivity.this, HomeExprSentExprActivity.class);
                startActivity(intent1s);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so login changes made in other screens show on return. A user id
        // that is empty or equal to "1" is treated as not logged in.
        if (!TextUtils.isEmpty(application.getUserid()) && !application.getUserid().equals("1")) {
            layHead.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(application.getUserphoto())) {
                ImageCacheManager mgr = SystemManager.getInstance(this).imgCacheMgr;
                // The stored photo path is appended to Global.PIC_SERVER_URL, and the completion
                // listener puts the loaded bitmap onto imgHead.
                mgr.getImageLoader().displayImage(Global.PIC_SERVER_URL + application.getUserphoto(), imgHead,
                        mgr.getOptions(1), new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                imgHead.setImageBitmap(loadedImage);
                            }
                        });
            } else {
                // Without a photo, the default head background is shown instead.
                imgHead.setBackgroundResource(R.drawable.gourmet_user_headbg);
            }
            userName.setText(application.getNickName());
            userInfo.setVisibility(View.VISIBLE);
        } else {
            userName.setText("未登录");
            userInfo.setVisibility(View.GONE);
        }
    }
    // 选择快递公司 回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The company picker and the scanner both reply here and are told apart by resultCode
        // alone. A resultCode of 200 carries a picked company name, and RESULT_OK carries a scan
        // whose "result" extra fills the bill number. A reply with no data changes nothing.
        if (data != null) {
            // 选择快递公司
            if (resultCode == 200) {
                String name = data.getStringExtra("selectedName");
                mCompName.setText(name);

            }
            // 二维码
            if (resultCode == RESULT_OK) {// 回传的确认码=RESULT_OK
                String scanResult = data.getExtras().getString("result");
                mBillNum.setText(scanResult);
            }
        }
    }

    // 设置生活助手是否显示
    private void setLifeShowAndHide() {
        // Collapse the other two panels first, then toggle this one from its own visibility:
        // visible closes it and gone opens it. setFrameHide may just have shown the result frame
        // again, and in that case setFrameShow hides it when the panel opens.
        setFrameHide(frameB, textB, R.drawable.home_yellow_black, lay2);
        setFrameHide(frameC, textC, R.drawable.home_ems_icon_black, lay3);
        // Visibility is read once, before either branch changes it. INVISIBLE matches neither
        // branch and leaves the panel as it is.
        int flag = frameA.getVisibility();
        if (flag == View.VISIBLE) {
            setFrameHide(frameA, textA, R.drawable.home_helper_black, lay1);
        }
        if (flag == View.GONE) {
            setFrameShow(frameA, textA, R.drawable.home_helper_white, lay1);
        }

    }

    /**
     * Same toggle as the life panel, applied to the yellow-page panel with its white and black
     * category icons.
     */
    private void setYPageShowAndHide() {
        setFrameHide(frameA, textA, R.drawable.home_helper_black, lay1);
        setFrameHide(frameC, textC, R.drawable.home_ems_icon_black, lay3);
        int flag = frameB.getVisibility();
        if (flag == View.VISIBLE) {
            setFrameHide(frameB, textB, R.drawable.home_yellow_black, lay2);
        }
        if (flag == View.GONE) {
            setFrameShow(frameB, textB, R.drawable.home_yellow_white, lay2);
        }
    }

    /**
     * Same toggle, applied to the express panel.
     */
    private void setExprServiceShowAndHide() {
        setFrameHide(frameA, textA, R.drawable.home_helper_black, lay1);
        setFrameHide(frameB, textB, R.drawable.home_yellow_black, lay2);
        int flag = frameC.getVisibility();
        if (flag == View.VISIBLE) {
            setFrameHide(frameC, textC, R.drawable.home_ems_icon_black, lay3);
        }
        if (flag == View.GONE) {
            setFrameShow(frameC, textC, R.drawable.home_ems_icon_white, lay3);
        }
    }

    // 收缩三大栏目
    private void setOnClickImgHideBottomPop() {
        // Closes whichever panels are open. If none is visible, nothing changes, including the
        // result frame and the page background.
        int flagA = frameA.getVisibility();
        int flagB = frameB.getVisibility();
        int flagC = frameC.getVisibility();

        if (flagA == View.VISIBLE) {
            setFrameHide(frameA, textA, R.drawable.home_helper_black, lay1);
        }
        if (flagB == View.VISIBLE) {
            setFrameHide(frameB, textB, R.drawable.home_yellow_black, lay2);
        }
        if (flagC == View.VISIBLE) {
            setFrameHide(frameC, textC, R.drawable.home_ems_icon_black, lay3);
        }

    }

    // 点击显示
    public void setFrameShow(FrameLayout frame, TextView tv, int drawId, LinearLayout lay) {
        // Opening a panel hides the result frame if it is showing or a result exists. It then
        // switches the page to the darker background and marks the tab as selected with the item
        // color, a white icon and white text.
        int flag = queryFrame.getVisibility();
        if (flag == View.VISIBLE || isHasData) {
            queryFrame.setVisibility(View.GONE);
        }
        frame.setVisibility(View.VISIBLE);
        mainLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_bg_b));
        lay.setBackgroundColor(getResources().getColor(R.color.house_item_bg));
        tv.setBackgroundColor(getResources().getColor(R.color.house_item_bg));

        Drawable d = getResources().getDrawable(drawId);
        // setCompoundDrawables draws the drawable at the bounds set on it, not at its intrinsic
        // size, so each icon is given fixed 60 by 46 pixel bounds here and in setFrameHide.
        d.setBounds(0, 0, 60, 46);
        tv.setCompoundDrawables(null, d, null, null);
        tv.setTextColor(Color.WHITE);
    }

    // 点击隐藏
    public void setFrameHide(FrameLayout frame, TextView tv, int drawId, LinearLayout lay) {
        // When a search result exists, closing any panel brings the result frame back into view.
        if (isHasData) {
            queryFrame.setVisibility(View.VISIBLE);
        }
        frame.setVisibility(View.GONE);
        mainLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_bg_a));
        // Color.alpha(0) returns 0, which used as a color is fully transparent, so the selected
        // background is cleared.
        lay.setBackgroundColor(Color.alpha(0));
        tv.setBackgroundColor(Color.alpha(0));
        Drawable d = getResources().getDrawable(drawId);
        d.setBounds(0, 0, 60, 46);
        tv.setCompoundDrawables(null, d, null, null);
        tv.setTextColor(Color.BLACK);
    }

    /**
     * Long toast anchored to the top of the screen with a 200-pixel vertical offset.
     */
    private void popToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 200);
        toast.show();
    }

    // 创建城市选择对话框
    private void createSelectCityDialog() {
        // Short city labels shown in the dialog. The chosen one is stored as the short label and
        // is expanded by getCityName only when a request is made.
        final String citys[] = {
                "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "张家界", "益阳", "常德", "娄底", "郴州", "永州", "怀化", "湘西"
        };
        Dialog dialog = new AlertDialog.Builder(HomeMainActivity.this)
                .setTitle("请选择城市")
                .setSingleChoiceItems(citys, checked, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Radio taps only record the index; the label changes only when the
                        // confirm button is pressed.
                        checked = which;
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        tvCityName.setText(citys[checked]);
                    }
                }).create();
        dialog.show();
    }

    // 获取正确的城市名称
    private String getCityName(String city) {
        // "湘西" maps to its full prefecture name and every other label gets "市" appended, so "株洲"
        // becomes "株洲市".
        String cityName;
        if("湘西".equals(city)){
            cityName = "湘西土家族苗族自治州";
        }else{
            cityName = city + "市";
        }
        return cityName;
    }

    /**
     * Sends the device id and hashcode to the USERINFO endpoint, and headerListener handles the
     * reply.
     */
    private void getHeaderInfo() {
        Map<String, String> userInfoParam = new HashMap<String, String>();
        userInfoParam.put("mobileid", application.getImsi());
        userInfoParam.put("hashcode", application.getHashcode());
        new Requester(this).request(headerListener, HttpRequestID.V1.USERINFO,
                Utily.getWholeUrl(HttpRequestID.V1.USERINFO), userInfoParam);
    }
    RequestListener headerListener = new RequestListener() {

        // Only the finished status (1) of a V1 request is processed. On retcode "0", the first
        // element of retdata.datalist fills the score, post and follow counts. Any parse or lookup
        // exception is caught and printed, and userInfo keeps its previous text.
        public void requestStatusChanged(final int statusChanged, HttpRequestID id, String jsonStr) {
            // 1: request finished
            if (id instanceof HttpRequestID.V1 && statusChanged == 1) {
                try {
                    JSONObject json = JsonFriend.parseJSONObject(jsonStr);
                    String retcode = json.getString("retcode");
                    JSONObject retdata = json.getJSONObject("retdata");
                    switch ((HttpRequestID.V1) id) {
                        case USERINFO:
                            if ("0".equals(retcode)) {
                                JsonFriend<GMainUserInfoVo> themeJF = new JsonFriend<GMainUserInfoVo>(GMainUserInfoVo.class);
                                GMainUserInfoVo userInfoVo = themeJF
                                        .parseArray(retdata.getString("datalist")).get(0);
                                if (userInfoVo != null) {
                                    userInfo.setText(userInfoVo.getScore()+"积分 "
                                            + userInfoVo.getNotecount() + "发帖 共" + userInfoVo.getConcerned() + "关注");
                                }
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    // 生活助手查询结果
    public void getQueryResultByWords(Map<String, String> params) {
        // A new Requester is created for each search so that cancelling the loading dialog cancels
        // exactly this request.
        final Requester req = new Requester(this);
        final WaitCancelListener cancelListener = new WaitCancelListener() {

            @Override
            public void onWaittingCancel() {
                req.cancel();
            }

        };
        final NewLoadingDialog dialog = new NewLoadingDialog(this, cancelListener);
        req.request(new RequestListener() {

            public void requestStatusChanged(final int statusChanged, HttpRequestID id,
                    String jsonStr) {
                if (id instanceof HttpRequestID.V1) {
                    // -1: request started, 1: request finished
                    if (statusChanged == -1) {
                        dialog.show();
                    } else {
                        dialog.dismiss();
                    }
                    if (statusChanged == 1) {
                        try {
                            switch ((HttpRequestID.V1) id) {
                                case KEY_WORD_QUERY:
                                    JSONObject job = JsonFriend.parseJSONObject(jsonStr);
                                    JsonFriend<ShopRSVo> jf = new JsonFriend<ShopRSVo>(ShopRSVo.class);
                                    String retCode = job.getString("retcode");
                                    if ("0".equals(retCode)) {
                                        // On retcode "0", retdata.shops replaces shopList, and
                                        // subList caps it at five entries, so a twelve-shop reply
                                        // lists shops 0 to 4.
                                        shopList = jf.parseArray(job.getJSONObject("retdata")
                                                .getString("shops"));
                                        if (shopList != null && shopList.size() > 5) {
                                            shopList = shopList.subList(0, 5);
                                        }
                                        KeyResultApapter keyAAdapter = new KeyResultApapter(
                                                HomeMainActivity.this, shopList);
                                        keyResultLV.setAdapter(keyAAdapter);
                                        // All panels are collapsed before the frame is shown.
                                        // isHasData may still be false from an earlier miss, and
                                        // then setFrameHide would not show the frame, so it is
                                        // made visible explicitly on the next line.
                                        setOnClickImgHideBottomPop();
                                        queryFrame.setVisibility(View.VISIBLE);
                                        isHasData = true;
                                    } else {
                                        // A non-zero retcode clears isHasData, so later panel
                                        // closes keep the result frame hidden until another search
                                        // succeeds.
                                        popToast("无匹配的搜索结果");
                                        isHasData = false;
                                        queryFrame.setVisibility(View.GONE);
                                    }
                                    break;
                                default:
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }, HttpRequestID.V1.KEY_WORD_QUERY, HttpRequestID.V1.KEY_WORD_QUERY.getUrl(), params, HttpRequest.POST, false);

    }

    // 快递查询结果
    public void getExprQueryResult(Map<String, String> params) {
        // Uses the same cancelable loading pattern as the keyword search, but this listener reacts
        // only to EXPRESS request ids.
        final Requester req = new Requester(this);
        final WaitCancelListener cancelListener = new WaitCancelListener() {

            @Override
            public void onWaittingCancel() {
                req.cancel();
            }

        };
        final NewLoadingDialog dialog = new NewLoadingDialog(this, cancelListener);
        req.request(new RequestListener() {

            public void requestStatusChanged(final int statusChanged, HttpRequestID id,
                    String jsonStr) {
                if (id instanceof HttpRequestID.EXPRESS) {
                    // -1: request started, 1: request finished
                    if (statusChanged == -1) {
                        dialog.show();
                    } else {
                        dialog.dismiss();
                    }
                    if (statusChanged == 1) {
                        try {

                            switch ((HttpRequestID.EXPRESS) id) {
                                case GETEXPRESS:
                                    JSONObject job = JsonFriend.parseJSONObject(jsonStr);
                                    JsonFriend<ExpressModel> jf = new JsonFriend<ExpressModel>(ExpressModel.class);
                                    JsonFriend<ExpressDataModel> jf2 = new JsonFriend<ExpressDataModel>(ExpressDataModel.class);
                                    // The same reply is parsed twice: once as ExpressModel to read
                                    // errCode, and once as a raw object to read either "data" or
                                    // "message".
                                    ExpressModel em = jf.parseObject(jsonStr);
                                    Intent intent = new Intent(HomeMainActivity.this, HomeExprResultActivity.class);
                                    // errCode "0" sends the tracking steps under "result", as an
                                    // empty list if "data" is missing. Any other errCode, or a
                                    // model that fails to parse, sends the reply's "message" as
                                    // "retMsg". HomeExprResultActivity opens in both cases.
                                    if (em != null && "0".equals(em.getErrCode())) {
                                        List<ExpressDataModel> dataList = jf2.parseArray(job
                                                .getString("data"));
                                        if (dataList == null) {
                                            dataList = new ArrayList<ExpressDataModel>();
                                        }
                                        intent.putParcelableArrayListExtra("result",
                                                new ArrayList<ExpressDataModel>(dataList));
                                    } else {
                                        String ss = job.getString("message");
                                        intent.putExtra("retMsg", ss);
                                    }
                                    startActivity(intent);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }, HttpRequestID.EXPRESS.GETEXPRESS, HttpRequestID.EXPRESS.GETEXPRESS.getUrl(), params, HttpRequest.POST,
                false);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts statistics session tracking for this screen, paired with the onPause call below.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the statistics session begun in onResume.
        StatService.onPause(this);
    }
}
