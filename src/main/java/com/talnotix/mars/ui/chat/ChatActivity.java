/*
 * Chat screen for one message thread. startChat passes the feed and the thread as JSON extras.
 * onInit restores them, takes the message type from the thread id, shows the receiver in the
 * action bar, optionally adds a feed header row, and starts a CursorLoader over MessageTable.
 * Outgoing text and photos are not stored here: broadcastMessage wraps them in a PushMessage and
 * sends them as a send_msg broadcast, while shown rows come only from the loader. EventBus
 * registration, from onInit to onDestroy, lets dialog events for this thread reset its unread
 * count.
 */
package com.talnotix.mars.ui.chat;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.Feed;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.PushMessage;
import com.talnotix.mars.api.model.ThreadData;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.db.tables.SummaryTable;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.DialogHolder;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.helper.PlaceholderHolder;
import com.talnotix.mars.helper.ReportDialog;
import com.talnotix.mars.ui.user.UserCenterActivity;
import com.talnotix.mars.ui.widget.InputBarListener;
import com.talnotix.mars.ui.widget.InputBarView;
import com.talnotix.mars.ui.widget.PortraitView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

public class ChatActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener, AbsListView.OnScrollListener, InputBarListener {

    /**
     * Stays 0 unless a feed was passed; ChatHeaderItem reads it to open the post.
     */
    int feedId;
    ThreadData threadInfo;
    /**
     * Last list height recorded by KeyboardLayoutListener; 0 means it has not been measured yet.
     */
    int listHeight = 0;
    /**
     * Created with the activity, so it posts to the main thread; used for the delayed scroll to
     * the bottom.
     */
    Handler handler = new Handler();
    /**
     * Copied from the feed author's anonymous value and left at 0 without a feed; the code
     * branches only on the values 0 and 1.
     */
    int anonymousFlag = 0;
    int side = 1;
    private FeedDetail feed;
    private ChatMessageAdapter messageAdapter;
    private InputBarView inputBar;
    private PortraitView avatarView;
    private TextView titleText;
    private int receiverId;

    /**
     * Attaches the input bar as the list footer in send mode and shows the action bar avatar.
     * onInit calls this at most once, because its two conditions need different anonymousFlag
     * values.
     */
    private void setupInputBar() {
        inputBar.setKeyBoardBtnVisible(false);
        inputBar.setInputBarListener(this);
        inputBar.getInputView().setHint("");
        inputBar.setShareVisible(false);
        inputBar.setSendVisible(true);
        this.addFooterView(inputBar);
        avatarView.setVisibility(View.VISIBLE);
    }

    private void showReport(int resType, int resId) {
        new ReportDialog(self(), resType, resId).showReportDialog(self().getSupportFragmentManager());
    }

    /**
     * Builds a PushMessage from the current thread and the given text or photo path, serializes it
     * and the thread's feed with Gson, and broadcasts both with sendType as extras. msg fills the
     * m, txt and alert fields alike. threadInfo.mt must be numeric for parseInt; otherwise
     * NumberFormatException is thrown.
     */
    void broadcastMessage(int sendType, String messageId, String msg, int contentType) {
        Intent intent = new Intent("com.talnotix.mars.websocket.action.send_msg");
        PushMessage pushMsg = new PushMessage();
        pushMsg.u = messageId;
        pushMsg.mt = Integer.parseInt(threadInfo.mt);
        pushMsg.t = threadInfo.thread;
        pushMsg.s = threadInfo.sender.id;
        pushMsg.m = msg;
        pushMsg.ctt = contentType;
        pushMsg.txt = msg;
        pushMsg.alert = msg;
        // Without thread feeds, an empty Feed is still serialized, so the feed extra is always
        // present.
        Feed feeds = new Feed();
        if (threadInfo.feeds != null) {
            feeds.content = threadInfo.feeds.content;
            feeds.photo = threadInfo.feeds.photo;
            feeds.id = threadInfo.feeds.id;
        }
        String msgJson = new Gson().toJson(pushMsg);
        String feedJson = new Gson().toJson(feeds);
        intent.putExtra("send_msg", msgJson);
        intent.putExtra("feed", feedJson);
        intent.putExtra("send_type", sendType);
        this.sendBroadcast(intent);
    }

    /**
     * Both objects are serialized to JSON strings under the "apifeed" and "apithreads" keys that
     * onInit reads back.
     */
    public static void startChat(Context context, String flags, FeedDetail feedDetail, ThreadData threadInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("Flags", flags);
        intent.putExtra("apifeed", new Gson().toJson(feedDetail));
        intent.putExtra("apithreads", new Gson().toJson(threadInfo));
        context.startActivity(intent);
    }

    @Override
    public void onCameraClick() {
        getPhotoPicker().takePhoto();
    }

    @Override
    public void onPhotosClick() {
        getPhotoPicker().pickPhoto();
    }

    /**
     * Each load result replaces the adapter cursor, zeros the thread's unread count when the
     * thread id is not empty, and selects the position equal to the count so the list jumps to its
     * end.
     */
    public void swapMessages(Loader<Cursor> loader, Cursor data) {
        messageAdapter.swapCursor(data);
        if (!TextUtils.isEmpty(threadInfo.thread))
            SummaryTable.updateUnread(this, threadInfo.thread, 0);
        listView.setSelection(messageAdapter.getCount());
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        // onInit fills titleText and avatarView, so these lookups must already have run when it
        // does.
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.actionBar_title_txt);
        avatarView = (PortraitView) findViewById(R.id.actionBar_prt_img);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onPhotosPicked(PhotoPicker photoPicker, List<String> originalPaths, List<Bitmap> bitmaps, int photoCount) {
        super.onPhotosPicked(photoPicker, originalPaths, bitmaps, photoCount);
        // Only the first picked path is sent, as an image message with a random UUID id; the other
        // paths and all bitmaps are ignored here.
        if (originalPaths != null && originalPaths.size() > 0) {
            broadcastMessage(1, UUID.randomUUID().toString(), originalPaths.get(0), Constants.MESSAGE_CONTENTTYPE_IMG);
        }
    }

    @Override
    public void onSendClick(InputBarView inputBarComponent) {
        String text = inputBarComponent.getInputView().getText().toString();
        // Empty input sends nothing. Text goes out as content type 1, with a fresh random UUID as
        // the message id argument.
        if (!TextUtils.isEmpty(text)) {
            broadcastMessage(1, UUID.randomUUID().toString(), text, Constants.MESSAGE_CONTENTTYPE_TEXT);
            inputBar.getInputView().setText("");
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // This registration is undone in onDestroy, and it is what delivers DialogHolder events to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Watches list height changes to scroll to the bottom when the list resizes.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            String flags = intent.getStringExtra("Flags");
            String feedJson = intent.getStringExtra("apifeed");
            this.feed = new Gson().fromJson(feedJson, FeedDetail.class);
            String threadJson = intent.getStringExtra("apithreads");
            threadInfo = new Gson().fromJson(threadJson, ThreadData.class);
            // mt is the part of the thread id before the first colon: thread "3:abc" gives mt "3".
            // The thread id must contain a colon, or indexOf returns -1 and substring throws.
            threadInfo.mt = threadInfo.thread.substring(0, threadInfo.thread.indexOf(":"));
            // Without a feed, feedId and anonymousFlag stay 0, which selects the non-anonymous
            // paths below.
            if (feed != null) {
                feedId = feed.id;
                this.anonymousFlag = feed.user.anonymous;
            }
            titleText.setText(threadInfo.receiver.nickname);
            avatarView.setAvatar(threadInfo.receiver);
            receiverId = threadInfo.receiver.id;
        }
        String feedContent = null;
        String photo = null;
        if (threadInfo.feeds != null) {
            feedContent = threadInfo.feeds.content;
            photo = threadInfo.feeds.photo;
        }
        // The header row is added when the thread's feed has text or a photo; ChatHeaderItem hides
        // whichever of the two is empty.
        if (!TextUtils.isEmpty(feedContent) || !TextUtils.isEmpty(photo)) {
            ChatHeaderItem headerView = new ChatHeaderItem(this, this, R.layout.chat_anonymous_item);
            headerView.setAnonymousVisible(this.anonymousFlag);
            headerView.setImage(photo);
            headerView.setContent(feedContent);
            listView.addHeaderView(headerView.getRootView());
        }
        messageAdapter = new ChatMessageAdapter(this, this);
        listView.setSelector(android.R.color.transparent);
        listView.setOnScrollListener(this);
        // Pull refresh and load more are off; the shown messages come only from the loader.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(messageAdapter);
        // The bar is created even when it is never attached, so onScrollStateChanged can always
        // use it without a null check.
        inputBar = new InputBarView(this);

        // A non-anonymous chat gets the input bar only when the receiver's id is above
        // USER_ID_OFFICIAL; an anonymous chat gets it only when mt equals MESSAGE_TYPE_FA_FEED.
        if (this.anonymousFlag == 0 && this.threadInfo.receiver.id > Constants.USER_ID_OFFICIAL) {
            this.setupInputBar();
        }
        if (this.anonymousFlag == 1 && this.threadInfo.mt.equals(String.valueOf(Constants.MESSAGE_TYPE_FA_FEED))) {
            this.setupInputBar();
        }
        // The loader starts last, after messageAdapter exists, because onLoadFinished swaps its
        // cursor into that adapter.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Opens the attachment chooser with the keyboard hidden. Across these bar handlers, exactly
     * one of the add, keyboard and face buttons is hidden: the one for the mode now shown, here
     * the add button.
     */
    @Override
    public void onAddClick(InputBarView inputView) {
        inputView.getInputView().requestFocus();
        inputView.setFaceViewVisible(false);
        inputView.setChooseViewVisible(true);
        AppUtils.hideSoftInput(self(), inputView.getInputView());
        inputView.setAddBtnVisible(false);
        inputView.setKeyBoardBtnVisible(true);
        inputView.setFaceBtnVisible(true);
    }

    @Override
    public void onFaceTextInserted(String faceVal) {

    }

    @Override
    public void onFaceBtnClick(InputBarView inputView) {
        // Face mode: the chooser closes, the keyboard is hidden, and the face button is the one
        // hidden; the face panel's own visibility is not changed here.
        inputView.getInputView().requestFocus();
        inputView.setChooseViewVisible(false);
        AppUtils.hideSoftInput(self(), inputView.getInputView());
        inputView.setAddBtnVisible(true);
        inputView.setKeyBoardBtnVisible(true);
        inputView.setFaceBtnVisible(false);
    }

    @Override
    public void onKeyboardBtnClick(InputBarView inputView) {
        // Typing mode: both panels close, the keyboard opens, and the keyboard button is the one
        // hidden.
        inputView.setFaceViewVisible(false);
        inputView.setChooseViewVisible(false);
        AppUtils.showSoftInput(self(), inputView.getInputView());
        inputView.setAddBtnVisible(true);
        inputView.setKeyBoardBtnVisible(false);
        inputView.setFaceBtnVisible(true);
    }

    @Override
    public void onInputTouched(InputBarView inputView) {
        // Touching the input field gives the same typing layout as onKeyboardBtnClick, but passes
        // the bar itself to showSoftInput.
        inputView.setAddBtnVisible(true);
        inputView.setKeyBoardBtnVisible(false);
        inputView.setFaceBtnVisible(true);
        inputView.setFaceViewVisible(false);
        inputView.setChooseViewVisible(false);
        AppUtils.showSoftInput(this, inputView);
    }

    @Override
    public void onFaceDeleteClick(InputBarView inputBarComponent) {
    }

    @Override
    public void onShareClick(InputBarView inputView) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.actionBar_prt_img:
                // The avatar opens the receiver's profile when anonymousFlag is 0 and a report
                // dialog for an anonymous user when it is 1; other values do nothing.
                if (this.anonymousFlag == 0)
                    UserCenterActivity.start(self(), this.receiverId);
                else if (anonymousFlag == 1) {
                    this.showReport(Constants.ABUSES_RES_TYPE_ANONYMOUS_USER, this.receiverId);
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Both branches bind the thread id to t=?.
        String sel = "t=?";
        String[] selarg = null;
        if (anonymousFlag == 1) {
            // keep only the last seven days of anonymous messages
            long cutoff = System.currentTimeMillis() / 1000 - 7 * 24 * 3600;
            // cutoff is in seconds, 604800 before now; rows are deleted from the table itself each
            // time the loader is created, not only filtered out.
            MessageTable.deleteThreadBefore(self(), this.threadInfo.thread, cutoff);
            // The anonymous selection appends a literal s=uid condition to the thread match, and
            // only the thread id is bound as an argument.
            sel = "t=?" + " and " + "s" + "=" + "uid";
            selarg = new String[]{threadInfo.thread};
        } else if (anonymousFlag == 0) {
            selarg = new String[]{threadInfo.thread};
        }

        // Rows are sorted by ct ascending, oldest first, so the jump to the end in swapMessages
        // lands on the newest row.
        return new CursorLoader(this, MessageTable.getInstance().getUri(102, 0), null, sel, selarg, "ct ASC");
    }

    @Override
    protected void onDestroy() {
        // Unregistering here undoes the register in onInit; without it EventBus would keep a
        // reference to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted DialogHolder. A dialog for the thread
     * open here resets its unread count to 0, and a PlaceholderHolder is then posted.
     */
    public void onEventMainThread(DialogHolder event) {
        if (event != null && event.dialog != null && event.dialog.t.equals(this.threadInfo.thread)) {
            SummaryTable.updateUnread(self(), this.threadInfo.thread, 0);
            EventBus.getDefault().post(new PlaceholderHolder());
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        swapMessages(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        AppUtils.noOp(getPageName(), "onLoaderReset()");
        // Dropping the cursor keeps the adapter from reading one the loader is about to release.
        messageAdapter.swapCursor(null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll state change, including the return to idle, hides the keyboard, closes both
        // panels and restores the typing layout of the buttons, even when the bar is not attached.
        AppUtils.hideSoftInput(this, this.getCurrentFocus());
        inputBar.setFaceViewVisible(false);
        inputBar.setChooseViewVisible(false);
        inputBar.setAddBtnVisible(true);
        inputBar.setKeyBoardBtnVisible(false);
        inputBar.setFaceBtnVisible(true);
    }


}
