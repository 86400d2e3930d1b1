/*
 * Lets the user set a new password and sends it to the server. The save button checks that the
 * first field is not empty and that both fields match. It then posts the MD5 of the new password,
 * the current stored password and device identifiers to the update-password endpoint. The server's
 * reply comes back asynchronously to requestListener. On success it updates the application's
 * password, writes it with the phone number to the saved "log" object, and then either opens the
 * user info screen or just closes, depending on the isFrist extra.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.md5.MD5;
import com.funlib.utily.Utily;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件名称：ChangePwdActivity.java
 * 摘      要：修改密码界面
 */
public class ChangePwdActivity extends Activity implements View.OnClickListener  {
    private EditText edt_newpeple_phone;// 新密码
    private EditText edt_re_newpeple_phone;// 再次输入新密码
    private LBSApplication application;
    private TextView newpeple_save;// 保存
    private ImageView newpeple_cancel;// 取消
    /**
     * Taken from the launching intent. The value 1 makes a successful change just close this
     * screen; any other value goes on to UserMainInfoActivity.
     */
    private int isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (LBSApplication) getApplication();
        setContentView(R.layout.changepwd);

        // When the extra is missing it defaults to 0, so success takes the jump() path.
        isFrist = getIntent().getIntExtra("isFrist", 0);
        setView();
    }

    private void setView() {
        edt_newpeple_phone = (EditText) findViewById(R.id.edt_newpeple_phone);
        edt_re_newpeple_phone = (EditText) findViewById(R.id.edt_re_newpeple_phone);
        newpeple_save = (TextView) findViewById(R.id.newpeple_save);
        newpeple_save.setOnClickListener(this);

        newpeple_cancel = (ImageView) findViewById(R.id.newpeple_cancel);
        newpeple_cancel.setOnClickListener(this);
    }

    /**
     * Called only after onClick has checked the two fields, so reading the re-entry field for
     * newpass gives the same text as the first field.
     */
    private void requestData() {
        Map<String, String> VerificetionParam = new HashMap<String, String>();
        VerificetionParam.put("hashcode", application.getHashcode());
        VerificetionParam.put("mobileid", application.getImsi());
        VerificetionParam.put("apptype", "11");
        // 没有保存旧密码时，以空串的MD5作为旧密码
        if (application.getPassword() != null) {
            VerificetionParam.put("oldpass", application.getPassword());
        } else {
            VerificetionParam.put("oldpass", MD5.getMD5String(""));
        }
        VerificetionParam.put("newpass", MD5.getMD5String(edt_re_newpeple_phone.getText().toString()));
        // The same request ID builds the URL and comes back to the listener, where it selects the
        // UPDATAPASSWORD branch.
        new Requester(this).request(requestListener, HttpRequestID.V1.UPDATAPASSWORD, Utily.getWholeUrl(HttpRequestID.V1.UPDATAPASSWORD), VerificetionParam, 0, false);
    }

    /**
     * 填写信息界面
     */
    public void jump() {
        // Finishing after the start keeps this screen out of the back stack, so Back from the info
        // screen does not return here.
        Intent intent = null;
        intent = new Intent(this, UserMainInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newpeple_cancel:// 取消保存
                finish();
                break;
            case R.id.newpeple_save:// 保存新密码
                // Only the first field is checked for emptiness; an empty second field then fails
                // the equality test instead. For example, "abc" and "" shows the mismatch toast,
                // while "" and "" shows the empty-password toast.
                if (edt_newpeple_phone.getText().toString().length() != 0) {
                    if (edt_re_newpeple_phone.getText().toString().equals(edt_newpeple_phone.getText().toString())) {
                        requestData();
                    } else {
                        // 密码设置判断
                        Toast.makeText(getApplicationContext(), "您两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "您输入的密码不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 修改密码请求监听
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public void requestStatusChanged(int status, HttpRequestID v1, String result) {
            // Replies with any status other than 1 are dropped with no message to the user.
            if (v1 instanceof HttpRequestID.V1) {
                if (status != 1) {
                    return;
                }
                try {
                    // A parse failure or a missing key is caught by the outer catch and only
                    // printed, so the screen stays open.
                    JSONObject jsonObject = JsonFriend.parseJSONObject(result);
                    String message = jsonObject.getString("retmsg");
                    String code = jsonObject.getString("retcode");
                    switch ((HttpRequestID.V1) v1) {
                        case UPDATAPASSWORD:
                            if ("0".equals(code)) {
                                Toast.makeText(getApplicationContext(), "恭喜您，密码修改成功！", Toast.LENGTH_SHORT).show();
                                // The hash is computed the same way as the newpass value that was
                                // sent. A later change therefore sends it as oldpass.
                                application.setPassword(MD5.getMD5String(edt_re_newpeple_phone.getText().toString()));
                                LogModel logModel;
                                try {
                                    // The existing object is loaded first so that its other fields
                                    // survive the save. A null result or an IOException falls back
                                    // to a new LogModel.
                                    logModel = (LogModel) ObjectFile.loadObjectFromFile(SaveData.BASEFILE, "log");
                                    if (logModel == null) {
                                        logModel = new LogModel();
                                    }
                                } catch (IOException e) {
                                    logModel = new LogModel();
                                    e.printStackTrace();
                                }
                                logModel.setPhonenumber(application.getPhoneNumber());
                                logModel.setPassword(application.getPassword());
                                logModel.setSave(logModel.isSave());
                                ObjectFile.saveObjectToFile(logModel, SaveData.BASEFILE + "log");
                                // A first-time caller (isFrist == 1) is simply returned to.
                                if (isFrist != 1) {
                                    jump();
                                } else {
                                    finish();
                                }
                            } else {
                                // On any non-zero retcode, the server's retmsg is shown as the
                                // error.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly, without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
