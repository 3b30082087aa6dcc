/*
 * Runs a chat-style feedback screen. On create it loads the earlier message history from the
 * feedback portal into a RecyclerView backed by FeedbackAdapter. New text messages and a picked
 * photo go through sendMessage: the message is added to the list as sending, then POSTed, and its
 * state is set to success or error when the response arrives. Error items are resent when tapped.
 * Photo picking goes through the "selectPhoto" route and comes back in onActivityResult under
 * REQUEST_CODE_SELECT_PHOTO. When the keyboard appears, a delayed handler message scrolls the list
 * to its last item.
 */
package com.weibo.saturn.account.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.weibo.saturn.account.adapter.FeedbackAdapter;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.DefaultRequestParams;
import com.weibo.saturn.account.common.SelectPhotoAdapter;
import com.weibo.saturn.account.datasource.FeedbackConstants;
import com.weibo.saturn.account.datasource.FeedbackDetailMessage;
import com.weibo.saturn.account.datasource.FeedbackMessageValue;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

public class FeedbackActivity extends BaseLayoutActivity implements View.OnClickListener {

    /**
     * Shared by the photo route launch and the onActivityResult check, so both must use the same
     * value.
     */
    private static final int REQUEST_CODE_SELECT_PHOTO = 11;

    /**
     * A full address; the builders set globalUrl to false so it is used as given rather than
     * joined to the app's base URL.
     */
    private static final String REQUEST_URL = "https://feedback.example/portal.php";

    private RecyclerView mFeedbackView;

    private EditText inputText;

    private ImageView choosePhotoButton;

    private ImageView sendButton;

    private FeedbackAdapter mFeedbackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the list and the input bar
        // stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(com.syrenor.saturn.R.layout.activity_feedback);
        setTitle("意见反馈");

        initViews();
        // The history request is asynchronous; its result replaces the adapter's messages whenever
        // it arrives.
        loadMessages();
        KeyboardUtils.showKeyboard(inputText);
    }

    @Override
    protected boolean shouldUseImmersiveStatusBar() {
        return true;
    }

    @Override
    protected boolean shouldUseImmersiveNavigationBar() {
        return false;
    }

    private void initViews() {
        mFeedbackView = (RecyclerView) findViewById(com.syrenor.saturn.R.id.feedback_info);
        inputText = (EditText) findViewById(com.syrenor.saturn.R.id.edit_text);
        choosePhotoButton = (ImageView) findViewById(com.syrenor.saturn.R.id.iv_choose_photo);
        sendButton = (ImageView) findViewById(com.syrenor.saturn.R.id.iv_feedback_send);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFeedbackView.setLayoutManager(layoutManager);

        mFeedbackAdapter = new FeedbackAdapter(this);
        mFeedbackAdapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current list, and the item's sendState
                // decides whether a tap does anything.
                FeedbackDetailMessage message = mFeedbackAdapter.getItem(position);
                // a failed message is sent again when tapped
                if (message.sendState == FeedbackConstants.CHAT_ITEM_SEND_ERROR) {
                    sendMessage(message);
                }
            }
        });
        mFeedbackView.setAdapter(mFeedbackAdapter);

        choosePhotoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case com.syrenor.saturn.R.id.iv_choose_photo:
            RouteFactory.getInstance().createRequest("selectPhoto").withRequestCode(REQUEST_CODE_SELECT_PHOTO).launch(this);
            break;
        case com.syrenor.saturn.R.id.iv_feedback_send:
            // The text is read before the field is cleared; the field is cleared even when the
            // input was empty.
            String textContent = inputText.getText().toString();

            inputText.setText("");
            if (textContent != null && !TextUtils.isEmpty(textContent)) {
                FeedbackDetailMessage entity = new FeedbackDetailMessage();
                // A client-side random id that is sent as the "uuid" body parameter with the
                // message.
                entity.uuid = UUID.randomUUID().toString();
                entity.content = textContent;
                // The time is stored in whole seconds, e.g. 5,250 ms becomes 5.
                entity.date = Calendar.getInstance().getTimeInMillis() / 1000;

                sendMessage(entity);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Used for new texts, picked photos and resends alike. Each call resets the entity to sending,
     * passes it to addMessage, scrolls to the last item and posts it. The entity object the
     * handler later updates is the one passed in, and refreshMessage is given that same object.
     */
    public void sendMessage(FeedbackDetailMessage entity) {
        entity.sendState = FeedbackConstants.CHAT_ITEM_SENDING;
        mFeedbackAdapter.addMessage(entity);
        mFeedbackView.scrollToPosition(mFeedbackAdapter.getItemCount() - 1);

        // Both the request service and the builder come from the application core rather than this
        // activity.
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.globalUrl = false;
        builder.addInterceptor(new DefaultRequestParams());
        builder.setRequestType(IRequestParam.RequestType.POST);
        builder.setUrl(REQUEST_URL);

        // The user is identified by the current user's getPassbook value, the same value the
        // history load uses.
        builder.addBodyParam("user_id", AccountManager.getCurrentUser().getPassbook());
        builder.addBodyParam("uuid", entity.uuid);
        // The content parameter is added even when the message has no text, such as a photo
        // message, in which case the value is null.
        if (!TextUtils.isEmpty(entity.getContent())) {
            builder.addBodyParam("content", entity.getContent());
        } else {
            builder.addBodyParam("content", null);
        }

        // Photo fields are added only when a local path is set, so text messages carry no photo
        // parameters.
        if (!TextUtils.isEmpty(entity.localPath)) {
            builder.addBodyParam("localPath", entity.localPath);
            builder.addBodyParam("sendOriginal", entity.isOriginal);
        }

        requestService.executeAsync(builder.build(), new StringResponseHandler() {
            @Override
            public void onStringResponse(String raw) {
                try {
                    JSONObject json = new JSONObject(raw);
                    // optInt returns -1 when retcode is missing or not a number, so only an
                    // explicit retcode of 0 counts as success.
                    int code = json.optInt("retcode", -1);
                    if (code == 0) {
                        entity.sendState = FeedbackConstants.CHAT_ITEM_SEND_SUCCESS;
                        updateMessage(entity);
                        return;
                    }
                } catch (Exception e) {
                    // an unreadable response counts as a failed send
                }

                // Reached for a nonzero or missing retcode and for a body that cannot be parsed as
                // JSON.
                entity.sendState = FeedbackConstants.CHAT_ITEM_SEND_ERROR;
                updateMessage(entity);
            }

            @Override
            public void onError(Exception e) {
                // A transport error marks the item as an error too, which makes it resendable by
                // tapping.
                entity.sendState = FeedbackConstants.CHAT_ITEM_SEND_ERROR;
                updateMessage(entity);
            }
        });
    }

    private void updateMessage(FeedbackDetailMessage entity) {
        mFeedbackAdapter.refreshMessage(entity);
    }

    private void loadMessages() {
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.globalUrl = false;
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.setUrl(REQUEST_URL);
        builder.addQueryParam("user_id", AccountManager.getCurrentUser().getPassbook());
        // Each history load sends a new random uuid.
        builder.addQueryParam("uuid", UUID.randomUUID().toString());
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<FeedbackMessageValue>() {
            @Override
            public void onSuccess(FeedbackMessageValue response) {
                // A missing response, data or card list leaves the current list unchanged, and no
                // toast is shown.
                if (response == null || response.data == null || response.data.cards == null) {
                    return;
                }
                ArrayList<FeedbackDetailMessage> cards = response.data.cards;
                mFeedbackAdapter.setMessages(cards);
                // After the list is replaced, it scrolls to the newest message at the end.
                mFeedbackView.scrollToPosition(mFeedbackAdapter.getItemCount() - 1);
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // The toast is shown after the base class has handled the failure.
                ToastUtils.show("网络错误，请重试");
            }
        });
    }

    @Override
    protected void onKeyboardShownHook(int keyboardHeight) {
        super.onKeyboardShownHook(keyboardHeight);
        Message message = new Message();
        message.arg1 = keyboardHeight;
        // The scroll is queued 50 ms later rather than done at once.
        refreshHandler.sendMessageDelayed(message, 50);
    }

    @Override
    protected void onKeyboardHiddenHook(int height) {
        super.onKeyboardHiddenHook(height);
    }

    /**
     * Created when the activity is constructed, so its messages are handled on the main thread;
     * every message simply scrolls to the last item.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mFeedbackView.scrollToPosition(mFeedbackAdapter.getItemCount() - 1);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                // The list arrives under "selectPhotos", the key FullImageActivity also uses for
                // its result.
                ArrayList<SelectPhotoAdapter.SelectPhotoEntity> list = (ArrayList<SelectPhotoAdapter.SelectPhotoEntity>) data
                        .getSerializableExtra("selectPhotos");
                if (list != null && list.size() > 0) {
                    FeedbackDetailMessage entity = new FeedbackDetailMessage();
                    entity.uuid = UUID.randomUUID().toString();
                    entity.sendState = FeedbackConstants.CHAT_ITEM_SENDING;
                    // Only the first selected photo is sent; an isOriginal value of 1 means the
                    // original image was chosen.
                    entity.localPath = list.get(0).url;
                    entity.isOriginal = list.get(0).isOriginal == 1;
                    entity.date = Calendar.getInstance().getTimeInMillis() / 1000;
                    sendMessage(entity);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
