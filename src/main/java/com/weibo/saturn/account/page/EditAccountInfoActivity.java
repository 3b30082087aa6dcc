/*
 * Lets the user edit one account text field, either the nickname (edit type 0) or the description
 * (any other edit type), using the hint, content, type and title passed in route extras. Tapping
 * the right toolbar button checks the text and sends it with PATCH. Only when that succeeds does
 * refreshAccountInfo GET the account info and save it locally, after which the screen finishes
 * with RESULT_OK. The loading dialog is shown before the PATCH and stays up across both requests.
 * It is closed on any failure, or after the refreshed user has been saved.
 */
package com.weibo.saturn.account.page;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.framework.util.DialogUtils;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.utils.ToastUtils;

public class EditAccountInfoActivity extends BaseLayoutActivity {
    private AppCompatEditText mAppCompatEditText;
    private Dialog mLoadingDialog;
    private TextView hintText;
    private TextView sizeCounter;
    /**
     * Chooses the endpoint, which of the hint and counter views is visible, and the length limit:
     * 0 means nickname, any other value means description.
     */
    private int editType = 0;
    /**
     * Stays 15 for nicknames and is raised to 30 in initViews for other edit types; it is enforced
     * both by the input filter and again on save.
     */
    private int maxLength = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account_info_layout);
        mAppCompatEditText = (AppCompatEditText) findViewById(R.id.account_info_edit);
        hintText = (TextView) findViewById(R.id.hint_content);
        sizeCounter = (TextView) findViewById(R.id.content_size);

        Bundle bundle = getRouteExtras();
        // Without route extras there is nothing to read the hint, content or type from, so the
        // screen closes; the return also skips showing the save button.
        if (bundle == null) {
            finish();
            return;
        }

        initViews();

        // Shows the right toolbar button whose clicks arrive in onRightButtonClick.
        showRightText("保存");
    }

    private void initViews() {
        Bundle bundle = getRouteExtras();
        mAppCompatEditText.setHint(bundle.getString("account_info_hint"));
        mAppCompatEditText.setText(bundle.getString("account_info_content"));
        mAppCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = mAppCompatEditText.getText().toString();
                // Shows the characters left out of 30, e.g. 12 typed characters display "18".
                sizeCounter.setText(String.valueOf(30 - content.length()));
            }
        });
        // The prefilled content was set before the watcher was attached, so the first count has to
        // be computed here by hand.
        sizeCounter.setText(String.valueOf(30 - mAppCompatEditText.getText().toString().length()));

        // getInt yields 0 when the key is absent, so a missing type means nickname editing.
        editType = bundle.getInt("account_edit_type");
        if (editType == 0) {
            hintText.setVisibility(View.VISIBLE);
            sizeCounter.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.GONE);
            sizeCounter.setVisibility(View.VISIBLE);
            maxLength = 30;
        }

        // The filter limits text entered from now on; the prefilled content was set before it,
        // which is why the save path checks the length again.
        mAppCompatEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        // Falls back to the app name when no title extra was passed.
        setTitle(bundle.getString("activity_title",
                getResources().getString(com.syrenor.saturn.R.string.app_name)));
        KeyboardUtils.showKeyboard(mAppCompatEditText, 200L);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The empty check runs first; on either rejection a toast is shown and no request or
        // dialog is started.
        if (TextUtils.isEmpty(mAppCompatEditText.getText().toString())) {
            ToastUtils.show("请输入正确信息");
            return;
        }
        //长度控制
        else if (mAppCompatEditText.getText().toString().length() > maxLength) {
            ToastUtils.show("超出最长长度");
            return;
        }
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        // The new value is sent as the "data" body parameter for both endpoints.
        builder.addBodyParam("data", mAppCompatEditText.getText().toString());
        String url;
        if (editType == 0)
            url = "account/nickname";
        else
            url = "account/description";
        builder.setUrl(url);
        builder.setRequestType(IRequestParam.RequestType.PATCH);
        // A new dialog is created on every save attempt, and dismissLoadingDialog closes it.
        mLoadingDialog = DialogUtils.createProgressDialog(this);
        mLoadingDialog.show();
        requestService.executeAsync(builder.build(),
                new StringResponseHandler() {
                    @Override
                    public void onStringResponse(String raw) {
                        // A successful PATCH does not end the flow; the dialog stays up until the
                        // refreshed info is saved or that request fails.
                        refreshAccountInfo();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.show("更新失败，请重试");
                        dismissLoadingDialog();
                    }
                });
    }

    private void refreshAccountInfo() {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("account/info");
        builder.setRequestType(IRequestParam.RequestType.GET);
        requestService.executeAsync(builder.build(),
                new JsonResponseHandler<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo response) {
                        ToastUtils.show("更新成功");
                        UserInfo userInfo = AccountManager.loadTopUser(EditAccountInfoActivity.this);
                        // The refreshed info may come back without a token; in that case the
                        // stored user's token is copied in so that saving does not drop it.
                        if (response.token == null) {
                            response.token = userInfo.token;
                        }
                        AccountManager.saveLoginUser(EditAccountInfoActivity.this, response);
                        dismissLoadingDialog();
                        // RESULT_OK tells the caller that the account info changed and was saved
                        // locally.
                        setResult(Activity.RESULT_OK);
                        EditAccountInfoActivity.this.finish();
                    }

                    @Override
                    public void onFailure (Exception e) {
                        ToastUtils.show("更新失败，请重试");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onApiError(String message, String code) {
                        ToastUtils.show("更新失败，请重试");
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The null check covers a failure path reached before any dialog was created; isShowing skips
     * a dialog that is already closed.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}
