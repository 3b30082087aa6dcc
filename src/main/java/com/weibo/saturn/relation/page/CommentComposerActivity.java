/*
 * Full-screen composer for posting a comment or a reply, opened through the "commentVideo" route
 * with a ComposerCommentData extra. In onCreate, a text watcher renders emotion spans and enables
 * the send button, and an open event is recorded. sendComment checks network, data and length,
 * picks CommentSender or ReplySender by type, and finishes. The emotion panel takes the keyboard's
 * place in emotionRoot, sized to the last known keyboard height. The flags panelOpened,
 * keyboardShown and keepPanel, set by the emotion button and the keyboard hooks, decide whether
 * hiding the keyboard leaves the panel open. Emotions from the panel or the recent strip go into
 * the text at the cursor through insertEmotion.
 */
package com.weibo.saturn.relation.page;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.feed.comment.ComposerCommentListener;
import com.weibo.saturn.feed.comment.CommentSender;
import com.weibo.saturn.feed.comment.ReplySender;
import com.weibo.saturn.feed.model.ComposerCommentData;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.util.ComposerPrefs;
import com.weibo.saturn.framework.util.EmotionSpanUtils;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.framework.widget.emotion.Emotion;
import com.weibo.saturn.framework.widget.emotion.EmotionManager;
import com.weibo.saturn.framework.widget.emotion.view.EmotionMixturePanel;
import com.weibo.saturn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论输入页
 * <p>
 * 用来发布评论
 */
public class CommentComposerActivity extends BaseLayoutActivity {
    private View recentLayout;
    private EditText inputEdit;
    private ImageButton sendButton;

    /**
     * Height in pixels given to emotionRoot; it starts from the saved preference, with a default
     * of 250dp, and changes whenever the keyboard reports a different height.
     */
    private int keyboardHeight;
    private final String keyboardHeightKey = "keyboard_height";

    private EmotionMixturePanel emotionPanel;

    private LinearLayout recentContent;
    private ArrayList<Emotion> recentEmotions;
    private FrameLayout emotionRoot;
    private ViewStub emotionStub;
    private ImageView emotionButton;

    private ComposerCommentListener commentListener;
    private ComposerCommentData commentData;

    /**
     * A null payload is refused up front; the data travels as a Serializable extra under
     * "comment", which onCreate reads back.
     */
    public static void launch(final ComposerCommentData composerCommentData, final Context context) {
        if (composerCommentData == null) {
            throw new RuntimeException("评论数据不能为null");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", composerCommentData);
        RouteFactory.getInstance().createRequest("commentVideo").withExtras(bundle).launch(context);
    }

    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.TRANS;
    }

    /**
     * recentEmotions must exist before initEmotionViews fills it; the three flags start false,
     * meaning no panel open, no keyboard shown and nothing to keep.
     */
    public CommentComposerActivity() {
        panelOpened = false;
        keyboardShown = false;
        keepPanel = false;
        recentEmotions = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onUiReady();
        // Adjust-resize shrinks the window for the keyboard, so the input row stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.fragment_comment_composer_layout);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        sendButton = (ImageButton) findViewById(R.id.send_btn);
        emotionRoot = (FrameLayout) findViewById(R.id.emotion_root_layout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Stays disabled until the text watcher sees at least one character.
        sendButton.setEnabled(false);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spans are applied only to the changed range, start to start+count, so typed or
                // inserted emotion text appears as images without rescanning the whole text.
                EmotionSpanUtils.applySpans(CommentComposerActivity.this, ((Spannable) s), false, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.length() > 0);
            }
        });

        KeyboardUtils.showKeyboard(inputEdit, 100);
        // launch always puts a non-null payload under "comment"; type 1 marks a reply, whose hint
        // names the user being replied to.
        commentData = (ComposerCommentData) getRouteExtras().get("comment");
        if (commentData.type == 1) {
            //子评论
            commentData.hint = "回复:" + commentData.videoCommentData.user.nickname;
        }
        inputEdit.setHint(commentData.hint);

        View rootView = findViewById(R.id.composer_root_layout);
        // Tapping outside the content area hides the keyboard and closes the composer.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(inputEdit);
                finish();
            }
        });
        //内容区域消费点击事件，避免触发根布局的关闭
        findViewById(R.id.composer_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //no - op
            }
        });

        initEmotionViews();
        //发布评论事件
        HashMap<String, String> params = new HashMap<String, String>();
        // action carries the comment type, which sendComment treats as 0 for a comment and 1 for a
        // reply; state tells this open event apart from the send event.
        params.put("action", "" + commentData.type);
        params.put("state", "open");
        EventTracker.trackEvent("comment", params);
    }

    private void initEmotionViews() {
        // The last saved keyboard height is reused so the panel can open at keyboard size before
        // the keyboard has been measured.
        keyboardHeight = ComposerPrefs.getIntPref(this, keyboardHeightKey, DensityUtils.dp2px(250));
        emotionRoot = (FrameLayout) findViewById(R.id.emotion_root_layout);
        recentLayout = findViewById(R.id.emotion_recent_layout);
        emotionButton = (ImageView) findViewById(R.id.emotion_btn);
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If the keyboard is up, it is swapped for the panel, and
                // keepPanel stops the hidden hook from collapsing emotionRoot. If the keyboard is
                // down and the panel closed, emotionRoot is sized to keyboardHeight and shown.
                // Otherwise the panel is open, so the keyboard is shown again.
                ensureEmotionPanel();
                if (keyboardShown) {
                    keepPanel = true;
                    KeyboardUtils.hideKeyboard(inputEdit);
                    emotionPanel.setVisibility(View.VISIBLE);
                } else if (!panelOpened) {
                    panelOpened = true;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emotionRoot.getLayoutParams();
                    layoutParams.height = keyboardHeight;
                    emotionRoot.setLayoutParams(layoutParams);
                    emotionPanel.setVisibility(View.VISIBLE);
                    emotionRoot.setVisibility(View.VISIBLE);
                } else {
                    //已经隐藏
                    //弹出键盘
                    KeyboardUtils.showKeyboard(inputEdit, 10);

                }
            }
        });

        // Copies at most 16 recent emotions: indices 0 to 15 are added and the loop breaks at 16,
        // so a list of 20 yields 16 items.
        ArrayList<Emotion> recentList = EmotionManager.recentEmotions;
        if (recentList != null && recentList.size() > 0) {
            for (int i = 0; i < recentList.size(); i++) {
                if (i > 15) {
                    break;
                }
                recentEmotions.add(recentList.get(i));
            }
        }

        if (recentEmotions.size() > 0) {
            // 如果用户以及发过表情的话，则显示最近使用的表情
            recentLayout.setVisibility(View.VISIBLE);
            recentContent = (LinearLayout) findViewById(R.id.emotion_recent_content);
            RecentEmotionClickListener emotionClicked = new RecentEmotionClickListener();
            LinearLayout.LayoutParams layoutParams;
            for (int i = 0; i < recentEmotions.size(); i++) {
                // Each item is a 40dp square with 10dp padding on every side, leaving 20dp for the
                // icon; the tag holds its index into recentEmotions for the click listener.
                layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(40));
                ImageView emotionItem = new ImageView(this);
                int padding = DensityUtils.dp2px(10);
                emotionItem.setPadding(padding, padding, padding, padding);
                emotionItem.setImageResource(recentEmotions.get(i).getResId());
                emotionItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                recentContent.addView(emotionItem, layoutParams);
                emotionItem.setTag(i);
                emotionItem.setOnClickListener(emotionClicked);
            }
        }
    }

    /**
     * Finds the tapped emotion through its index tag, passes it to addRecentEmotion, and inserts
     * its description text at the cursor.
     */
    private class RecentEmotionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            Emotion recentEmotion = recentEmotions.get(index);
            EmotionManager.addRecentEmotion(recentEmotion);
            insertEmotion(recentEmotion.getResId(), recentEmotion.getRecentEmotionDes(), (byte) 1);
        }
    }

    /**
     * Inflates the stub on the first tap of the emotion button; later calls find emotionPanel
     * already set and do nothing. The panel starts hidden and forwards its clicks to
     * insertEmotion.
     */
    private void ensureEmotionPanel() {
        if (emotionPanel == null) {
            emotionStub = (ViewStub) findViewById(R.id.composer_emotion_stub);
            emotionStub.inflate();
            emotionPanel = (EmotionMixturePanel) findViewById(R.id.composer_emotion_page);
            emotionPanel.setVisibility(View.GONE);
            emotionPanel.setOnEmotionClickedListener(new EmotionMixturePanel.EmotionClickListener() {
                @Override
                public void onEmotionClicked(int resId, String emotion, byte emotionType) {
                    insertEmotion(resId, emotion, emotionType);
                }
            });
        }
    }

    /**
     * The send event is tracked first, then network, data and length are checked in that order, so
     * a tracked send can still be rejected.
     */
    private void sendComment() {
        //评论、回复，按钮点击
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "" + commentData.type);
        params.put("state", "send");
        EventTracker.trackEvent("comment", params);
        if (!NetworkUtils.isNetworkConnected(CommentComposerActivity.this)) {
            ToastUtils.show("网络错误，请检查网络状态");
            return;
        }
        if (commentData == null) {
            ToastUtils.show("数据错误，请重试");
            finish();
            return;
        }
        Editable content = inputEdit.getText();
        String txt = content.toString();
        // Length counts the characters of the plain string, so an emotion's text code counts in
        // full: 50 characters pass, 51 are refused and the composer stays open.
        int limitSize = 50;
        if (txt.length() > limitSize) {
            //评论字数限制
            ToastUtils.show("最多可评论" + limitSize + "个字");
            return;
        }

        // Type 0 posts a comment and 1 a reply; any other type leaves commentListener null, so
        // nothing is sent and the composer stays open.
        switch (commentData.type) {
            case 0:
                commentListener = new CommentSender();
                break;
            case 1:
                commentListener = new ReplySender();
                break;
            default:
                break;
        }
        commentData.content = txt;
        if (commentListener != null) {
            commentListener.submitComment(commentData);
            KeyboardUtils.hideKeyboard(inputEdit);
            finish();
        }
    }

    @Override
    protected boolean shouldUseImmersiveStatusBar() {
        return true;
    }

    @Override
    protected boolean shouldUseImmersiveNavigationBar() {
        return true;
    }

    /**
     * 当前表情面板是否已经展开过；
     */
    private boolean panelOpened;

    /**
     * 键盘是否已经显示
     */
    private boolean keyboardShown;

    /**
     * 键盘收起时，是否保留当前的表情面板
     */
    private boolean keepPanel;

    @Override
    protected void onKeyboardHiddenHook() {
        super.onKeyboardHiddenHook();
        keyboardShown = false;
        if (!keepPanel) {
            emotionRoot.setVisibility(View.GONE);
            panelOpened = false;
            emotionButton.setColorFilter(0xFF6E7581);
        } else {
            emotionButton.setColorFilter(getResources().getColor(R.color.theme_color_7));
        }
        keepPanel = false;
    }

    @Override
    protected void onKeyboardShownHook(int keyboardHeight) {
        super.onKeyboardShownHook(keyboardHeight);
        keyboardShown = true;
        if (keyboardHeight != this.keyboardHeight) {
            // 只有当发生改变时，才保存下来
            this.keyboardHeight = keyboardHeight;
            ComposerPrefs.putIntPref(this, keyboardHeightKey, keyboardHeight);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emotionRoot.getLayoutParams();
        layoutParams.height = keyboardHeight;
        emotionRoot.setLayoutParams(layoutParams);
        emotionRoot.setVisibility(View.VISIBLE);
        emotionButton.setColorFilter(0xFF6E7581);
    }

    /**
     * Edits the text at the current selection. The delete icon removes the selected text, or, with
     * no selection, lets EmotionSpanUtils remove what ends at the cursor. d_zuiyou inserts a fixed
     * text face, and any other emotion inserts its text code. A selection is replaced; otherwise
     * the text goes in at the cursor, so "ab" with the cursor at 1 and X inserted gives "aXb".
     */
    private void insertEmotion(int resId, String emotion, byte emotionType) {
        int start = inputEdit.getSelectionStart();
        int end = inputEdit.getSelectionEnd();
        if (resId == R.drawable.emotion_delete_icon) {
            Editable text = inputEdit.getText();
            // Nothing is deleted when the text is empty or the cursor is at position 0.
            if (text.length() > 0 && start > 0) {
                if (end != start) {
                    //如果用户选中了几个字符，直接删
                    inputEdit.getText().delete(start, end);
                } else {
                    //如果用户没有选中字符，则有可能是表情
                    EmotionSpanUtils.removeEmotion(text, end);
                }
            }
        } else if (resId == R.mipmap.d_zuiyou) {
            // 如果点击了最右表情
            String thumb = "→_→";

            if (end > start) {
                // 插入的内容替换掉现有的选中文字
                inputEdit.getText().replace(start, end, thumb);
            } else {
                // 将表情插入到当前光标所在的位置
                inputEdit.getText().insert(start, thumb);
            }
        } else {
            if (end > start) {
                // 插入的内容替换掉现有的选中文字
                inputEdit.getText().replace(start, end, emotion);
            } else {
                // 将表情插入到当前光标所在的位置
                inputEdit.getText().insert(start, emotion);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Syncs EmotionManager's recent emotions, which taps on the recent strip may have changed,
        // as the composer is destroyed.
        EmotionManager.syncRecentEmotions();
    }
}
