/*
 * A screen for writing and sending a new post of up to 160 characters, with an optional photo,
 * place and anonymous flag. onInit sets up the action bar and then calls initViews, which reads
 * the launch extras and the anonymity quota. After that, state lives in fields changed by onClick,
 * onActivityResult and the photo and emoji callbacks. publish checks the text length, then either
 * calls submit directly or, when a photo is attached, uploads the photo first through
 * UploadRequest. A hidden InputBarView supplies the emoji panel and its insert, delete and send
 * callbacks.
 */
package com.talnotix.mars.ui.near;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.FeedPostRequest;
import com.talnotix.mars.api.model.UploadRequest;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.PhotoBrowserActivity;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.EmojiManager;
import com.talnotix.mars.helper.ImageUtils;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.ui.widget.InputBarListener;
import com.talnotix.mars.ui.widget.InputBarView;

import java.util.ArrayList;
import java.util.List;

public class PostPublishActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, InputBarListener {

    private EditText contentEdit;
    private ImageView add, gou, photoPreview;
    private TextView counter, cishu, address;
    private LinearLayout inputBarContainer, ll_address, deleteAddress;
    private InputBarView inputBar;
    ImageView faceBtn;
    String photoPath;
    /**
     * The post type from the "live" launch extra, sent unchanged with the post.
     */
    private int live = 0;
    /**
     * Always 0 or 1, kept in step with isAnonymous by the iv_gou toggle and sent as the post's
     * anonymous value.
     */
    private int anonymousFlag = 0;
    /**
     * Both counts come from the "user" preferences in initViews, and their difference is shown as
     * the remaining anonymous posts.
     */
    private int anonymityTotal;
    private int anonymityUsed;
    /**
     * Extra keys used when opening PhotoBrowserActivity to preview the attached photo.
     */
    public static String photosKey = "photos";
    public static String isEditKey = "isEdit";
    /**
     * The full name of the chosen place, or null. It goes back to ChooseLocationActivity as
     * "name_now", while the screen shows a shortened label.
     */
    private String placeName;
    /**
     * Sent as poid only when not null. It is always cleared together with placeName.
     */
    private String placeUid;

    private boolean isAnonymous = false;

    private static SharedPreferences getUserPrefs(Context context) {
        return PrefsHelper.getPrefs(context, "user");
    }

    /**
     * A null path means no preselected photo. The type comes back in initViews as the "live"
     * extra.
     */
    public static void start(Context context, String path, int type) {
        Intent intent = new Intent(context, PostPublishActivity.class);
        intent.putExtra("photo", path);
        intent.putExtra("live", type);
        context.startActivity(intent);
    }

    /**
     * Needs the content view already set. onInit calls it before the first updateCounter, which
     * reads contentEdit.
     */
    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.post_publish_edit);
        contentEdit.setOnTouchListener(new EmojiTouchListener(this));
        photoPreview = (ImageView) findViewById(R.id.iv_publish);
        counter = (TextView) findViewById(R.id.tv_number);
        gou = (ImageView) findViewById(R.id.iv_gou);
        cishu = (TextView) findViewById(R.id.tv_cishu);
        inputBarContainer = (LinearLayout) findViewById(R.id.input_bar_container);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        deleteAddress = (LinearLayout) findViewById(R.id.ll_close);
        address = (TextView) findViewById(R.id.tv_address_content);
        add = (ImageView) findViewById(R.id.iv_add);
        add.setOnClickListener(this);
        deleteAddress.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
        photoPreview.setOnClickListener(this);
        gou.setOnClickListener(this);
        faceBtn = (ImageView) findViewById(R.id.iv_face);
        faceBtn.setOnClickListener(this);
        contentEdit.setOnClickListener(this);

        // The bar itself is hidden; only its face panel is shown, toggled by iv_face, and its
        // listener callbacks feed the edit box.
        inputBar = new InputBarView(this);
        inputBar.setInputBarVisible(false);
        inputBarContainer.addView(inputBar);
        inputBar.setInputBarListener(this);
        inputBar.setFaceSendText("发表");
        // With nothing stored, both values are 0, so the label shows 0 remaining and the checkbox
        // is disabled. For example, a total of 5 with 2 used shows "剩3次".
        anonymityTotal = getUserPrefs(this).getInt("anonymity_total", 0);
        anonymityUsed = getUserPrefs(this).getInt("anonymity_used", 0);
        cishu.setText("匿名(剩" + (anonymityTotal - anonymityUsed) + "次)");
        // Once the quota is used up, the checkbox cannot be toggled, so anonymousFlag stays at 0.
        if (anonymityUsed >= anonymityTotal) {
            gou.setEnabled(false);
        }
        Intent intent = getIntent();
        if (intent != null) {
            photoPath = intent.getStringExtra("photo");
            live = intent.getIntExtra("live", 0);
        }
        // The preview is decoded as a 90 dp square, center-cropped thumbnail.
        if (photoPath != null) {
            int thumbnailSize = AppUtils.dipToPx(90);
            photoPreview.setImageBitmap(ImageUtils.decodeFileToSize(photoPath,
                    thumbnailSize, thumbnailSize, ImageView.ScaleType.CENTER_CROP));
            photoPreview.setVisibility(View.VISIBLE);
        } else {
            photoPreview.setVisibility(View.GONE);
        }
    }

    /**
     * FinishDialogListener handles OK; Cancel only closes the dialog, keeping the draft.
     */
    private void confirmDiscard() {
        new AlertDialog.Builder(this).setCancelable(true)
                .setTitle("提示").setMessage("你确定放弃已编辑的内容吗？")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new FinishDialogListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Photo and poid are attached only when present; anonymity and live are always sent. The page
     * name tags the request.
     */
    final void submit() {
        FeedPostRequest request = new FeedPostRequest();
        request.setContent(contentEdit.getText().toString());
        if (photoPath != null) {
            request.setPhoto(photoPath);
        }
        request.setAnonymous(anonymousFlag);
        request.setLive(live);
        if (placeUid != null) {
            request.setPoid(placeUid);
        }
        request.post(this, new PublishSuccessCallback(this), null, getPageName());
    }

    /**
     * The 160 limit matches publish. For example, 161 characters shows "161/160" in red, and 160
     * shows "160/160" in gray.
     */
    private void updateCounter() {
        int count = contentEdit.getText().length();
        if (count <= 160) {
            counter.setTextColor(getResources().getColor(R.color.gray9));
        } else {
            counter.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        }
        counter.setText(count + "" + "/" + "160");
    }

    /**
     * Only the first path is used, because multi-select is turned off before the picker opens. The
     * add button is hidden while a photo is attached.
     */
    @Override
    public void onPhotosPicked(PhotoPicker picker, List<String> paths,
                               List<Bitmap> bitmaps, int cookie) {
        super.onPhotosPicked(picker, paths, bitmaps, cookie);
        if (paths != null && paths.size() > 0) {
            photoPath = paths.get(0);
            int thumbnailSize = AppUtils.dipToPx(90);
            photoPreview.setImageBitmap(ImageUtils.decodeFileToSize(photoPath,
                    thumbnailSize, thumbnailSize, ImageView.ScaleType.CENTER_CROP));
            add.setVisibility(View.GONE);
            photoPreview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCounter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionBar_title_txt)).setText("");
        ((TextView) findViewById(R.id.actionBar_menu_txt)).setText("发表");
        findViewById(R.id.actionBar_menu).setOnClickListener(this);

        initViews();

        updateCounter();
    }

    @Override
    public void onAddClick(InputBarView inputBar) {
    }

    @Override
    public void onCameraClick() {
    }

    @Override
    public void onFaceBtnClick(InputBarView inputBar) {
    }

    /**
     * Inserts the tag at the cursor, then rebuilds the whole text as spans so the new tag shows as
     * an icon. This resets the cursor, so it is moved to the end, and the input bar's own field is
     * cleared. Setting the text also runs afterTextChanged and updates the counter.
     */
    @Override
    public void onFaceTextInserted(String text) {
        Editable editable = contentEdit.getText();
        editable.insert(contentEdit.getSelectionStart(), text);
        SpannableString spannable = EmojiManager.getInstance().buildSpannable(this,
                editable.toString(), EmojiManager.smallIconNames);
        contentEdit.setText(spannable);
        contentEdit.setSelection(editable.length());
        inputBar.getInputView().setText("");
    }

    @Override
    public void onKeyboardBtnClick(InputBarView inputBar) {
    }

    /**
     * Closes the emoji panel before showing the keyboard so the two do not overlap.
     */
    @Override
    public void onInputTouched(InputBarView inputBar) {
        inputBar.setFaceViewVisible(false);
        AppUtils.showSoftInput(this, inputBar);
    }

    @Override
    public void onPhotosClick() {
    }

    /**
     * Deletes the character before the cursor, or a whole emoji tag. For example, in "hi[smile]"
     * with the cursor at 9, the nearest "[" is at 2, so 2 to 9 is removed, leaving "hi". With no
     * "[" before the cursor, only the "]" goes. An empty text or a cursor at 0 deletes nothing.
     */
    @Override
    public void onFaceDeleteClick(InputBarView inputBar) {
        String content = contentEdit.getText().toString();
        if (content.length() > 0) {
            int selectionStart = contentEdit.getSelectionStart();
            if (selectionStart > 0) {
                String lastChar = content.substring(selectionStart - 1,
                        selectionStart);
                // a trailing "]" closes an emoji tag, which is removed as a whole
                if ("]".equals(lastChar)) {
                    int tagStart = content.substring(0, selectionStart)
                            .lastIndexOf("[");
                    contentEdit.getText().delete(tagStart < 0 ? selectionStart - 1 : tagStart, selectionStart);
                } else {
                    contentEdit.getText().delete(selectionStart - 1,
                            selectionStart);
                }
            }
        }
    }

    @Override
    public void onShareClick(InputBarView inputBar) {
    }

    /**
     * The input bar's send button, labelled "发表", runs the same checks as the action bar menu.
     */
    @Override
    public void onSendClick(InputBarView inputBar) {
        publish();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_post_publish);
    }

    /**
     * Results other than RESULT_OK change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 2 comes from the photo browser; an OK result means the photo was removed
            // there.
            if (requestCode == 2) {
                photoPath = null;
                photoPreview.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            } else if (requestCode == 1) {
                placeName = data.getStringExtra("name");
                if (placeName != null) {
                    placeUid = data.getStringExtra("uid");
                    String label = placeName;
                    // The label is cut to 10 characters on screens up to 480 px wide and to 12
                    // otherwise. For example, a 15-character name shows its first 12 plus "...".
                    // placeName keeps the full name for the next call to ChooseLocationActivity.
                    int screenWidth = AppUtils.getScreenSize().width;
                    if (screenWidth <= 480) {
                        if (placeName.length() > 10) {
                            label = placeName.substring(0, 10) + "...";
                        }
                    } else {
                        if (placeName.length() > 12) {
                            label = placeName.substring(0, 12) + "...";
                        }
                    }
                    address.setText(label);
                    // The close button appears only while a named place is set.
                    deleteAddress.setVisibility(View.VISIBLE);
                } else {
                    placeUid = null;
                    placeName = null;
                    address.setText("我的位置");
                    deleteAddress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBar_back:
                confirmDiscard();
                break;
            case R.id.actionBar_menu:
                publish();
                break;
            case R.id.post_publish_edit:
                inputBar.setFaceViewVisible(false);
                break;
            case R.id.iv_publish:
                // Hides the keyboard before leaving for the photo browser.
                AppUtils.hideSoftInput(this, getCurrentFocus());
                Intent intent = new Intent(this, PhotoBrowserActivity.class);
                ArrayList<String> paths = new ArrayList<String>();
                paths.add(photoPath);
                intent.putStringArrayListExtra(photosKey, paths);
                intent.putExtra(isEditKey, true);
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_add:
                // Single select keeps onPhotosPicked working with one path.
                getPhotoPicker().setMultiSelect(false);
                showImagePicker();
                break;
            case R.id.ll_address:
                Intent placeIntent = new Intent(this, ChooseLocationActivity.class);
                // Passes the current full name so the chooser knows the present pick; it is null
                // when no place is set.
                placeIntent.putExtra("name_now", placeName);
                startActivityForResult(placeIntent, 1);
                break;
            case R.id.ll_close:
                placeUid = null;
                placeName = null;
                address.setText("我的位置");
                deleteAddress.setVisibility(View.GONE);
                break;
            case R.id.iv_gou:
                // Flips the anonymity state and sets the checkbox icon and the flag sent with the
                // post to match.
                isAnonymous = !isAnonymous;
                if (isAnonymous) {
                    gou.setImageResource(R.drawable.fabu_icon_select_highlight);
                    anonymousFlag = 1;
                } else {
                    gou.setImageResource(R.drawable.fabu_icon_select);
                    anonymousFlag = 0;
                }
                break;
            case R.id.iv_face:
                // Switches between the emoji panel and the keyboard, hiding one before showing the
                // other. The button's icon alternates with each switch.
                if (inputBar.getFaceView().getVisibility() == View.GONE) {
                    AppUtils.hideSoftInput(this, getCurrentFocus());
                    inputBar.setFaceViewVisible(true);
                    faceBtn.setImageResource(R.drawable.emoji_keyboard);
                } else {
                    inputBar.setFaceViewVisible(false);
                    AppUtils.showSoftInput(this, contentEdit);
                    faceBtn.setImageResource(R.drawable.chat_icon_xiaolian);
                }
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Empty text is refused even when a photo is attached, and more than 160 characters is always
     * refused. Text-only posts go straight to submit. With a photo, the file is uploaded first
     * under form field "file", and UploadResultCallback gets the reply.
     */
    public void publish() {

        if (photoPath == null) {
            if (contentEdit.getText().length() == 0) {
                AppUtils.showToast(this, "内容不能为空");
            } else if (contentEdit.getText().length() <= 160) {
                submit();
            } else {
                AppUtils.showToast(this, "内容不能超过160个字");
            }
        } else {
            if (contentEdit.getText().length() > 160) {
                AppUtils.showToast(this, "内容不能超过160个字");
            } else if (contentEdit.getText().length() == 0) {
                AppUtils.showToast(this, "内容不能为空");
            } else {
                UploadRequest request = new UploadRequest();
                request.addFile("file", photoPath);
                request.post(this, new UploadResultCallback(this), null, getPageName());
            }
        }
    }
}
