/*
 * A form screen for asking a courier to collect a parcel. The sender picks or types a courier
 * company, enters a name and phone, chooses a city and then a district from two linked spinners,
 * and types a street address. On submit the four text fields are checked for blanks. The values,
 * together with the application's hashcode and IMSI, are sent as one POST for SUB_EXPR_ORDER while
 * a cancellable loading dialog is shown. The server reply is then turned into a success or failure
 * alert. Picking a city reloads the district spinner from the matching entry of areaOfCity.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;

public class HomeExprSentExprActivity extends Activity implements View.OnClickListener{

    private Button mBackBtn;
    private Button mSubmitBtn;
    private ImageButton mSelectCompBtn;
    /**
     * The company name may be typed or filled in from the selection dialog; either way it is what
     * gets submitted.
     */
    private EditText mExprName;           //快递
    private EditText mSentName;          //寄件人
    private EditText mPhone;
    private EditText mDetailAddr;
    /**
     * Snapshot of the form taken on each submit. Text fields are trimmed, but the spinner values
     * are taken as shown.
     */
    private String name, phone, comp, city, area, addr;
    /**
     * The checked field indexes this array, and the confirm button copies the entry at that index
     * into mExprName.
     */
    private static final String[] companys = {"申通快递","汇通快递", "EMS"};
    /**
     * Updated on every tap in the choice dialog, even one that is then dismissed without
     * confirming. The next opening preselects that entry.
     */
    private int checked = 0;
    private LBSApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so submit can read the hashcode and IMSI to send with the order.
        application = (LBSApplication) getApplication();
        setContentView(R.layout.house_sent_expr);
        // Must follow setContentView, since every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    private void initView(){
        mBackBtn = (Button) findViewById(R.id.btnBack);
        mBackBtn.setOnClickListener(this);
        mSubmitBtn = (Button) findViewById(R.id.btnSubmit);
        mSubmitBtn.setOnClickListener(this);
        mSelectCompBtn = (ImageButton) findViewById(R.id.btnSelectCompany);
        mSelectCompBtn.setOnClickListener(this);

        mExprName = (EditText) findViewById(R.id.etExprComp);
        mSentName = (EditText) findViewById(R.id.etSentName);
        mPhone = (EditText)findViewById(R.id.etPhone);
        mDetailAddr = (EditText) findViewById(R.id.etDetailAddr);

        //---下拉框选择城市和地区
        initCitySpinner();
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Builds a new adapter for the chosen city, so the district list resets to its
                // first item on each city change.
                initAreaSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSelectCompany:
                createSelectCompDialog();
                break;
            case R.id.btnSubmit:
                comp = mExprName.getText().toString().trim();
                name = mSentName.getText().toString().trim();
                phone = mPhone.getText().toString().trim();
                city = city_spinner.getSelectedItem().toString();
                area = area_spinner.getSelectedItem().toString();
                addr = mDetailAddr.getText().toString().trim();
                // Only the text fields are validated; city and district are sent as whatever the
                // spinners show. One blank field stops submission with a toast near the top of the
                // screen.
                if( comp == null || "".equals(comp) ||
                        name == null || "".equals(name) ||
                        phone == null || "".equals(phone) ||
                        addr == null || "".equals(addr)){
                    Toast toast = Toast.makeText(this, "请提交完整的寄快递信息", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP,0,200);
                    toast.show();
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("hashcode", application.getHashcode());
                map.put("mobileid", application.getImsi());
                map.put("expressname", comp);
                map.put("postuser", name);
                map.put("phonenum", phone);
                // Joined with no separator, so city "A", district "B" and street "12 Road" become
                // "AB12 Road".
                map.put("address", city + area + addr);
                //--数据提交到服务器
                submitInfoToServer(map);
                break;
        }
    }

    private void submitInfoToServer(Map<String, String> map){
        // Final so the cancel listener can abort this same request when the loading dialog is
        // cancelled.
        final Requester req = new Requester(this);
        WaitCancelListener lisr = new WaitCancelListener() {
            @Override
            public void onWaittingCancel() {
                req.cancel();
            }
        };
        final NewLoadingDialog dialog = new NewLoadingDialog(this, lisr);
        req.request(new RequestListener() {
            @Override
            public void requestStatusChanged(int status, HttpRequestID reqId, String msg) {
                // Status -1 shows the loading dialog and any other status hides it. Only status 1
                // goes on to parse the reply, so other statuses end with no message.
                if (reqId instanceof V1) {
                    if (status == -1) {
                        dialog.show();
                    } else {
                        dialog.dismiss();
                    }

                    if (status == 1) {
                        try {
                            V1 v1 = (V1) reqId;
                            switch (v1) {
                                case SUB_EXPR_ORDER:
                                    // A non-empty retdata is shown as success and an empty one as
                                    // failure. If parsing throws, the failure message is shown
                                    // and the screen stays open.
                                    String errorcode = JsonFriend.parseJSONObject(msg).getString("retdata");
                                    createDialog(errorcode,1);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Flag 0 leaves the form filled in so the user can submit again.
                            createDialog(null, 0);
                        }
                    }
                }
            }
        }, V1.SUB_EXPR_ORDER, V1.SUB_EXPR_ORDER.getUrl(),
                map, HttpRequest.POST, false);
    }

    /**
     * With flag 1 the activity finishes when OK is pressed. A parsed response passes 1, so the
     * screen closes after both the success and the failure message; an unparseable one passes 0.
     */
    private void createDialog(String errorCode, final int flag){
        String message = null;
        // Null and empty both mean failure; any other text, whatever its value, means success.
        if(errorCode == null || "".equals(errorCode)){
            message = "订单提交失败,请重新提交!";
        }else {
            message = "订单已成功提交,请等候快递人员上门取件!";
        }
        Dialog dialog = new AlertDialog.Builder(this)
        .setTitle("提示信息")
        .setMessage(message)
        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(flag == 1){
                    finish();
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * The list opens with the entry at checked preselected. The text field changes only when the
     * confirm button is pressed.
     */
    private void createSelectCompDialog(){
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择快递公司")
                .setSingleChoiceItems(companys, checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checked = which;
                            }
                        })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrites anything typed by hand; the field stays editable afterwards.
                        mExprName.setText(companys[checked]);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Position i of the city spinner loads entry i here, so this order must match the order of
     * R.array.city_item. There are fourteen entries, and a city position past the end would throw
     * on lookup.
     */
    private int[] areaOfCity = {R.array.area_changsha_item, R.array.area_zhuzhou_item,
            R.array.area_xiangtan_item, R.array.area_hengyang_item, R.array.area_shaoyang_item,
            R.array.area_yueyang_item, R.array.area_zhangjiajie_item, R.array.area_yiyang_item,
            R.array.area_changde_item, R.array.area_loudi_item, R.array.area_chenzhou_item,
            R.array.area_yongzhou_item, R.array.area_huaihua_item, R.array.area_xiangxi_item};
    private Integer checkedCityId;

    private Spinner city_spinner;
    private Spinner area_spinner;
    private ArrayAdapter<CharSequence> city_adapter;
    private ArrayAdapter<CharSequence> area_adapter;

    private void initCitySpinner() {
        city_spinner = (Spinner) findViewById(R.id.spCitySpinner);
        city_spinner.setPrompt("请选择城市");
        loadSpinner(city_spinner, city_adapter, R.array.city_item);
    }
    private void initAreaSpinner() {
        area_spinner = (Spinner) findViewById(R.id.spAreaSpinner);
        area_spinner.setPrompt("请选择县区");
        // The selected position is read directly from the city spinner, so it always matches the
        // city just chosen.
        checkedCityId = city_spinner.getSelectedItemPosition();
        loadSpinner(area_spinner, area_adapter, areaOfCity[checkedCityId]);
    }
    private void loadSpinner(Spinner spin, ArrayAdapter<CharSequence> adapter,
            int arry){
        // Loads the given string-array resource into a new adapter using the platform's simple
        // item and dropdown layouts. The adapter is then set on the spinner, replacing any earlier
        // one.
        adapter = ArrayAdapter.createFromResource(this,
            arry, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService is told about each resume and each pause, so visit time on this screen is
        // measured between the two calls.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
