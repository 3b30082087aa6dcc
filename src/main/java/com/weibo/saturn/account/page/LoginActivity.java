/*
 * Phone-number login screen that also offers three third-party logins. A third-party button opens
 * the "thirdLogin" route for a result, and that result is passed straight back to this screen's
 * caller. For phone login, tapping the code button with an 11-character number starts a 60-second
 * countdown on a main-thread Handler and asks the server to send a code. Typing the fourth code
 * digit sends the number and code for verification; on success the returned user is saved,
 * RESULT_OK is set and the screen closes. phoneNumber is written by the code-button tap and read
 * later by verifyCode, so verification uses the number captured at the last code request.
 */
package com.weibo.saturn.account.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weibo.saturn.account.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.util.KeyboardUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Captured when a code is requested; verifyCode sends this value, so editing the phone field
     * after the request does not change the number being verified.
     */
    private String phoneNumber;
    private AppCompatImageView closeButton;
    private AppCompatImageView wechatLoginButton;
    private AppCompatImageView qqLoginButton;
    private AppCompatImageView weiboLoginButton;
    private AppCompatEditText phoneInput;
    private AppCompatEditText verificationCodeInput;
    private AppCompatTextView obtainCodeButton;
    private LinearLayout thirdLoginLayout;
    private RelativeLayout verificationLayout;
    private LinearLayout loginLayout;

    /**
     * Bundle key under which each countdown message carries the seconds still left.
     */
    private final String countdownKey = "countdown_flag";
    /**
     * Runs the countdown by re-posting itself: each what==0 message shows its seconds on the code
     * button and schedules the next message one second later with one second less. At zero the
     * button is restored and re-enabled. Starting from 60, the button reads 60s, 59s … 1s, then
     * shows the reset label about 60 seconds later. onDestroy nulls this field, and the null check
     * below then stops the chain.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Defaults to 0, so a message without the key goes straight to the reset
                    // branch.
                    int second = msg.getData().getInt(countdownKey, 0);
                    if (second <= 0) {
                        obtainCodeButton.setText("重新获取");
                        obtainCodeButton.setTextColor(getResources().getColor(R.color.C7));
                        obtainCodeButton.setBackgroundResource(R.drawable.corner_all);
                        // The button is re-enabled only here at the end of a countdown, or in the
                        // code-request error callbacks; onClick disables it when a countdown
                        // starts.
                        obtainCodeButton.setEnabled(true);
                    } else {
                        obtainCodeButton.setText(second + "s");
                        obtainCodeButton.setTextColor(getResources().getColor(R.color.C4));
                        obtainCodeButton.setBackgroundResource(R.drawable.corner_all_2);
                        if (countdownHandler != null) {
                            Bundle bundle = new Bundle();
                            // Pre-decrement, so the message that follows one showing 60 carries
                            // 59.
                            bundle.putInt(countdownKey, --second);
                            Message message = new Message();
                            message.setData(bundle);
                            message.what = 0;
                            countdownHandler.sendMessageDelayed(message, 1000);
                        }

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏并布局延伸到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        setContentView(R.layout.login_activity);
        // The route extra "flag" defaults to "1", where the phone field stays unfocusable until
        // tapped; a value other than "0" or "1" matches neither branch in initViews.
        String flag = getRouteExtras().getString("flag", "1");
        initViews(flag);
    }

    /**
     * Any result, whatever its request code, is forwarded unchanged to whoever opened this screen,
     * and the screen then closes whether or not the third-party login succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    private void initViews(String flag) {
        closeButton = (AppCompatImageView) findViewById(R.id.close);
        wechatLoginButton = (AppCompatImageView) findViewById(R.id.login_wechat);
        qqLoginButton = (AppCompatImageView) findViewById(R.id.login_qq);
        weiboLoginButton = (AppCompatImageView) findViewById(R.id.login_weibo);
        phoneInput = (AppCompatEditText) findViewById(R.id.input_phone);
        verificationCodeInput = (AppCompatEditText) findViewById(R.id.input_verification_code);
        obtainCodeButton = (AppCompatTextView) findViewById(R.id.obtain_verification_code);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
        verificationLayout = (RelativeLayout) findViewById(R.id.verification_layout);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);

        //flag为"0"时直接显示验证码输入区域
        if (flag.equals("1")) {
            //停止输入框的获得焦点的功能
            phoneInput.setFocusable(false);
        } else if (flag.equals("0")) {
            // With flag "0" the third-party row is hidden and the code area shown from the start,
            // the same layout a phone-field tap produces in flag "1" mode.
            thirdLoginLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
        }

        //添加点击事件监听
        closeButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        obtainCodeButton.setOnClickListener(this);

        // A click listener is needed because in flag "1" mode the field is not focusable, so taps
        // arrive as clicks; onClick then makes it focusable and opens the keyboard.
        phoneInput.setOnClickListener(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Limits entry to the ten digits whatever keyboard is shown.
        phoneInput.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        verificationCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        verificationCodeInput.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        // The code field cannot take focus until the code button is tapped with a valid-length
        // number; onClick enables it then.
        verificationCodeInput.setFocusable(false);
        verificationCodeInput.setFocusableInTouchMode(false);
        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String verification_code = verificationCodeInput.getText().toString();
                int len = verification_code.length();
                // Verification fires as soon as the fourth digit is entered, with no submit
                // button. Lengths above four match no branch, so a fifth digit neither sends again
                // nor clears the red error color.
                if (len == 4) {
                    verifyCode(verification_code);
                } else if (len < 4) {
                    //输入的验证码不足4位时，验证码颜色重置为黑色
                    verificationCodeInput.setTextColor(Color.parseColor("#000000"));
                }
            }
        });

        // 监听最外层布局，点击后收起键盘并关闭界面
        findViewById(R.id.login_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(phoneInput);
                finish();
            }
        });

        // 避免触发到内层布局关闭界面
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the third-party branches fill this bundle; they pass account_third_bind_type 1, 0
        // or 2 so the single "thirdLogin" route can tell the three buttons apart.
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.close) {      //点击关闭，收起键盘，关闭Activity
            KeyboardUtils.hideKeyboard(phoneInput);
            finish();
        } else if (id == R.id.input_phone) {  //点击输入框
            phoneInput.setFocusableInTouchMode(true);
            phoneInput.setFocusable(true);
            phoneInput.requestFocus();
            KeyboardUtils.showKeyboard(phoneInput, 200);
            // Tapping the phone field swaps the third-party row for the code area.
            thirdLoginLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.login_wechat) {  //微信登录
            bundle.putInt("account_third_bind_type", 1);
            // All three buttons use request code 5003, and onActivityResult does not check it.
            RouteFactory.getInstance().createRequest("thirdLogin").withRequestCode(5003).withExtras(bundle).launch(this);
        } else if (id == R.id.login_qq) { //QQ登录
            bundle.putInt("account_third_bind_type", 0);
            RouteFactory.getInstance().createRequest("thirdLogin").withRequestCode(5003).withExtras(bundle).launch(this);
        } else if (id == R.id.login_weibo) { //微博登录
            bundle.putInt("account_third_bind_type", 2);
            RouteFactory.getInstance().createRequest("thirdLogin").withRequestCode(5003).withExtras(bundle).launch(this);
        } else if (id == R.id.obtain_verification_code) {  //点击获取验证码
            //获取输入框的手机号
            phoneNumber = phoneInput.getText().toString();

            //对输入的手机号进行归类处理，然后显示的效果不同
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                // Only emptiness and length are checked, so empty input or any length other than
                // 11 shows a toast; no countdown starts and no request is sent.
                Toast.makeText(this, "您输入的手机号有误", Toast.LENGTH_SHORT).show();
            } else {
                //开始倒计时
                startCountdown();
                //发送当前的手机号至服务器,请求验证码
                requestVerificationCode(phoneNumber);
                //倒计时开始时，输入框可获得焦点，用户可以输入验证码
                verificationCodeInput.setFocusableInTouchMode(true);
                verificationCodeInput.setFocusable(true);
                verificationCodeInput.requestFocus();

                //倒计时进行中,获取验证码按钮不可选
                obtainCodeButton.setEnabled(false);
            }
        }
    }

    /**
     * Posts the first message with 60 at once; the handler then re-posts itself each second.
     * Nothing is posted once onDestroy has nulled the handler.
     */
    private void startCountdown() {
        if (countdownHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(countdownKey, 60);
            Message message = new Message();
            message.setData(bundle);
            message.what = 0;
            countdownHandler.sendMessage(message);
        }
    }

    /**
     * Asks the server to send a code to phoneNum, passed in the body field "data". Both error
     * callbacks re-enable the code button and restore its label. onFailureHandled also removes
     * pending countdown messages, so the next tick does not overwrite the restored label.
     */
    private void requestVerificationCode(String phoneNum) {
        RequestExecutor requestService = this.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/mobile/authcode");
        builder.addBodyParam("data", phoneNum);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(LoginActivity.this, "发送失败请重试", Toast.LENGTH_SHORT).show();
                obtainCodeButton.setEnabled(true);
                obtainCodeButton.setText("发送验证码");
            }

            @Override
            public void onSuccess(Empty response) {
                Toast.makeText(LoginActivity.this, "已发送", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onApiError(String message, String code) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                obtainCodeButton.setEnabled(true);
                obtainCodeButton.setText("发送验证码");
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(0);
                }
            }
        });
    }

    /**
     * Posts the captured phoneNumber together with the four-digit code. A wrong code (API error)
     * turns the code text red, and afterTextChanged resets it to black once the user deletes below
     * four digits. A network failure only shows a toast and leaves four digits in the field, so
     * the user has to edit the code to retry.
     */
    private void verifyCode(String code) {
        RequestExecutor requestService = this.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/mobile/authcode/active");
        builder.addBodyParam("data", phoneNumber);
        builder.addBodyParam("code", code);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // The returned user is saved before RESULT_OK is set and the screen finishes.
                AccountManager.saveLoginUser(LoginActivity.this, response);
                setResult(RESULT_OK);
                toggleSoftInput();
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(LoginActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApiError(String message, String code) {
                verificationCodeInput.setTextColor(Color.rgb(255, 0, 0));
                Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles only when the input method manager reports itself active; a toggle flips the
     * keyboard's current state rather than forcing it hidden.
     */
    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and nulls the handler; the null checks in handleMessage,
        // startCountdown and onFailureHandled then stop any further posting.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        countdownHandler = null;
    }
}
