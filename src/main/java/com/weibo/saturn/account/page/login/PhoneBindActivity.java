/*
 * Runs phone-number login by SMS code. A send-code click checks the number, starts a 60-second
 * countdown on the handler and posts the number to account/mobile/authcode. The countdown posts
 * itself again each second until it reaches zero, then restores the button. A login click sends
 * the stored phoneNum and the typed code to the activation endpoint. On success it saves the
 * returned user, sets RESULT_OK and finishes. Pending countdown ticks are removed when sending
 * fails and in onDestroy.
 */
package com.weibo.saturn.account.page.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.utils.ToastUtils;

/**
 * Handles clicks for both buttons itself. phoneNum is assigned only by a send-code click that
 * passes the length check, and bindPhone reuses it later.
 */
public class PhoneBindActivity extends BaseLayoutActivity implements View.OnClickListener {
    private AppCompatEditText phoneInput;
    private AppCompatEditText codeInput;
    private TextView sendCodeButton;
    private Button loginButton;
    private String phoneNum;
    /**
     * Bundle key under which each countdown message carries the seconds still remaining.
     */
    private final String countdownKey = "countdown_flag";
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the activity; that is why handleMessage can update sendCodeButton directly.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // What 0 is the only countdown message; removeMessages(0) elsewhere cancels the
                // pending tick.
                case 0:
                    int second = msg.getData().getInt(countdownKey, 0);
                    // At zero, or when a message lacks the key and the value defaults to 0, the
                    // label and enabled state are restored and nothing is posted again, which ends
                    // the loop.
                    if (second <= 0){
                        sendCodeButton.setText("发送验证码");
                        sendCodeButton.setEnabled(true);
                        return;
                    }
                    // Starting from 60, the label shows 60, 59, … 1 at one-second steps, and the
                    // message carrying 0 then resets the button, about 60 seconds in all.
                    sendCodeButton.setText("(" + second + ")");
                    // re-post with one second less until the countdown reaches zero
                    Bundle bundle = new Bundle();
                    bundle.putInt(countdownKey, --second);
                    Message message = new Message();
                    message.setData(bundle);
                    message.what = 0;
                    countdownHandler.sendMessageDelayed(message, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        setTitle("手机登录");
        initViews();
        // Opens the soft keyboard on the phone field so typing can start at once.
        KeyboardUtils.showKeyboard(phoneInput, 200);
    }



    private void initViews() {
        phoneInput = (AppCompatEditText) findViewById(R.id.edit_phone_num_input);
        codeInput = (AppCompatEditText) findViewById(R.id.edit_phone_code_input);
        sendCodeButton = (TextView) findViewById(R.id.btn_send_code);
        loginButton = (Button) findViewById(R.id.btn_phone_login);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Login stays disabled until a send-code click has passed validation, so bindPhone is
        // never reached before phoneNum has been assigned.
        loginButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_code://发送验证码
                phoneNum = phoneInput.getText().toString();
                // Only emptiness and length are checked; any 11 characters pass, with no digit
                // check.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11){
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request result is known; the failure callbacks
                // in sendAuthCode re-enable the button if sending fails.
                startCountdown();
                sendAuthCode(phoneNum);
                loginButton.setEnabled(true);
                sendCodeButton.setEnabled(false);
                break;
            case R.id.btn_phone_login://登录
                if (TextUtils.isEmpty(codeInput.getText().toString())){
                    ToastUtils.show("请输入正确验证码");
                    return;
                }
                bindPhone(codeInput.getText().toString());
                break;
        }
    }

    private void startCountdown() {
        Bundle bundle = new Bundle();
        bundle.putInt(countdownKey, 60);
        Message message = new Message();
        message.setData(bundle);
        message.what = 0;
        // Sent without delay, so the first tick (60) shows at once.
        countdownHandler.sendMessage(message);
    }

    /**
     * Sends the number asynchronously. A network failure or API error shows a message and restores
     * the button immediately, while onFailureHandled removes the pending countdown tick so it
     * cannot overwrite the restored label.
     */
    private void sendAuthCode(String phoneNum){
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/mobile/authcode");
        builder.addBodyParam("data", phoneNum);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onFailure(Exception e) {
                ToastUtils.show("发送失败请重试");
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("发送验证码");
            }

            @Override
            public void onSuccess(Empty response) {
                Toast.makeText(PhoneBindActivity.this, "已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApiError(String message, String code) {
                ToastUtils.show(message);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("发送验证码");
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();

                countdownHandler.removeMessages(0);
            }
        });
    }

    /**
     * Sends phoneNum as captured at the last send-code click, not the current contents of the
     * phone field, so editing the number after requesting a code has no effect.
     */
    private void bindPhone(String code){
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/mobile/authcode/active");
        builder.addBodyParam("data", phoneNum);
        builder.addBodyParam("code", code);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                Toast.makeText(PhoneBindActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // The user is saved before the result is set and the activity finishes, so the
                // caller sees RESULT_OK only after the account is stored.
                AccountManager.saveLoginUser(PhoneBindActivity.this, response);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.show("网络错误，请稍后重试");
            }

            @Override
            public void onApiError(String message, String code) {
                Toast.makeText(PhoneBindActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the handler does not touch views after the activity is
        // destroyed.
        countdownHandler.removeMessages(0);
    }

}
