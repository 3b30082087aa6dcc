/*
 * Feedback form whose right title-bar text button submits it. Submission first checks that the
 * opinion text is 1 to 500 characters and the optional contact is at most 25. It then POSTs the
 * content, a type value and, if present, the contact to "action/feedback". Success shows a toast
 * and closes the screen; a handled failure shows a toast and keeps the form so the user can retry.
 */
package com.weibo.saturn.account.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedList;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.utils.ToastUtils;

public class MineFeedbackActivity extends BaseLayoutActivity {
    /**
     * The activity itself, held as ApolloProvider to reach getAppService and to build requests.
     */
    private ApolloProvider activity;
    private String content;
    /**
     * Sent as "ftype"; nothing in this class changes it from 0.
     */
    private int feedbackType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        showRightText("提交");
        setContentView(R.layout.mine__feedback);
        setTitle("反馈");
    }

    @Override
    protected void onRightButtonClick() {
        EditText opinions = (EditText) findViewById(R.id.feedback_opinions);
        content = opinions.getText().toString();
        // Exactly 500 characters is accepted and 501 rejected; an empty form shows the same
        // message.
        if (content.length() == 0 || content.length() > 500) {
            Toast.makeText(getApplicationContext(), "反馈内容不能为空或超过500字", Toast.LENGTH_SHORT).show();
        } else {
            EditText contactEdit = (EditText) findViewById(R.id.feedback_contact);
            String contact = contactEdit.getText().toString();
            // An empty contact skips this check and is left out of the request; 25 characters
            // pass, 26 are rejected.
            if (!TextUtils.isEmpty(contact) && contact.length() > 25) {
                ToastUtils.show("联系方式过长");
                return;
            }
            RequestExecutor requestService = activity.getAppService(RequestExecutor.class);
            RequestParams.Builder builder = new RequestParams.Builder(activity);
            builder.setUrl("action/feedback");
            builder.addBodyParam("content", content);
            builder.addBodyParam("ftype", feedbackType);
            if (!TextUtils.isEmpty(contact))
                builder.addBodyParam("contact", contact);
            builder.setRequestType(IRequestParam.RequestType.POST);
            requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedList>() {
                @Override
                public void onSuccess(FeedList response) {
                    Toast.makeText(getApplicationContext(), "提交反馈成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailureHandled() {
                    super.onFailureHandled();
                    ToastUtils.show("网络错误，请重试");
                }
            });
        }
    }
}
