/*
 * Edits a user profile. onInit requests the profile with user id 0, and UserInfoCallback hands it
 * to bindUser, which fills the fields and seeds avatarUrl. Picking a photo replaces avatarUrl with
 * a local path and shows a circular preview. Saving uploads a changed avatar first, and
 * AvatarUploadCallback swaps in the uploaded URL and calls submitProfile. Otherwise submitProfile
 * runs directly, and ProfileSaveCallback reports success.
 */
package com.talnotix.mars.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.UploadRequest;
import com.talnotix.mars.api.model.UserInfoRequest;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.api.model.UserProfileRequest;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.ImageUtils;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.ui.widget.PortraitView;

import java.util.List;

public class UserInfoChange extends BaseActivity implements View.OnClickListener {

    public static void start(Context context){
        context.startActivity(new Intent(context, UserInfoChange.class));
    }

    private PortraitView portraitView;
    private EditText nicknameEdit,moodEdit;
    private LinearLayout moodContainer;
    private ImageView verifiedIcon;
    /**
     * Null until UserInfoCallback delivers the profile, and saveProfile returns early while it is
     * null.
     */
    private UserProfile user;
    /**
     * Holds the profile's avatar URL at first, then a local file path after picking, then the
     * uploaded URL. saveProfile compares it with user.avatar to decide on uploading.
     */
    String avatarUrl;
    /**
     * Finds the views here rather than in onInit, so the edit fields stay null until the first
     * profile arrives. The photo click listener is also set here, so the picker cannot open before
     * a profile is bound.
     */
    public void bindUser(UserProfile user){
        this.user = user;
        portraitView = (PortraitView)this.findViewById(R.id.user_info_change_photo);
        nicknameEdit = (EditText)this.findViewById(R.id.et_nickname);
        portraitView.setOnClickListener(this);

        moodEdit = (EditText)this.findViewById(R.id.et_mood);
        moodContainer = (LinearLayout)this.findViewById(R.id.ll_mood);
        verifiedIcon = (ImageView)this.findViewById(R.id.iv_renzhen);

        if(user != null){
            portraitView.setAvatar(user);
            nicknameEdit.setText(user.nickname);
            // Moves the cursor to the end of the nickname. Selection.setSelection needs a
            // Spannable, so the instanceof check guards the cast.
            CharSequence charSequence = nicknameEdit.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

            // A verified value of 1 hides the mood row and shows the verified icon, and any other
            // value shows the editable mood. submitProfile sends mood only while the row is
            // visible, so a verified user never submits it.
            if(user.verified == 1){
                moodContainer.setVisibility(View.GONE);
                verifiedIcon.setVisibility(View.VISIBLE);
            }
            else{
                moodContainer.setVisibility(View.VISIBLE);
                moodEdit.setText(user.mood);
                verifiedIcon.setVisibility(View.GONE);
            }
            // Seeding avatarUrl with the current avatar makes saveProfile treat the avatar as
            // unchanged until a new photo is picked.
            avatarUrl = user.avatar;
        }
    }

    @Override
    public void onPhotosPicked(PhotoPicker picker, List<String> files, List<Bitmap> bitmaps, int flag) {
        super.onPhotosPicked(picker, files, bitmaps, flag);
        if(files != null && files.size() > 0){
            // The first picked file's path replaces avatarUrl. It now differs from user.avatar, so
            // the next save uploads it.
            avatarUrl = files.get(0);
        }

        // The preview uses a bitmap collected by the picker when there is one. Otherwise it
        // decodes the file, sampled to about 80 dp square, before turning it into a circle.
        if(bitmaps!= null && bitmaps.size() > 0){
            portraitView.setImageDataSource(ImageUtils.toCircle(bitmaps.get(0)));
        }
        else if(files != null && files.size() > 0){
            Bitmap bm = ImageUtils.decodeSampledFile(files.get(0), AppUtils.dipToPx(80.0F), AppUtils.dipToPx(80.0F));
            portraitView.setImageDataSource(ImageUtils.toCircle(bm));
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionBar_title_txt)).setText("修改资料");
        ((TextView)findViewById(R.id.actionBar_menu_txt)).setText("完成");
        findViewById(R.id.actionBar_menu).setOnClickListener(this);
        loadUserInfo();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.user_info_change);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.actionBar_menu:
                saveProfile();
                break;
            case R.id.user_info_change_photo:
                // Cropping, bitmap collection and a 101 dp square target size are set again on
                // every tap before the picker is shown.
                getPhotoPicker().setCropEnabled(true);
                getPhotoPicker().setCollectBitmaps(true);
                getPhotoPicker().setTargetSize(AppUtils.dipToPx(101.0F), AppUtils.dipToPx(101.0F));
                showImagePicker();
                break;
        }
    }

    public void loadUserInfo(){
        UserInfoRequest request = new UserInfoRequest();
        // Sends id 0 as it is, and the returned profile becomes the one this screen edits.
        request.setUserId(0);
        request.get(this, new UserInfoCallback(this), null, getPageName());
    }


    public void saveProfile(){
        // A changed avatar is uploaded first and AvatarUploadCallback then submits. Otherwise the
        // profile is submitted only when the trimmed nickname is non-empty. Before the profile
        // arrives there is nothing to submit.
        if(user == null) return;
        // TextUtils.equals handles null, so a profile with no avatar and no picked photo (both
        // null) counts as unchanged.
        if(!TextUtils.equals(avatarUrl, user.avatar)){             //不一样才上传
            UploadRequest request = new UploadRequest();
            request.addFile("file", avatarUrl);
            request.post(this, new AvatarUploadCallback(this), null, getPageName());
        }
        else{
            // A whitespace-only nickname such as "  " trims to "", so nothing is sent.
            if(!nicknameEdit.getText().toString().trim().equals("")) {
                submitProfile();
            }
        }
    }

    public void submitProfile(){
        UserProfileRequest request = new UserProfileRequest();
        // On this path avatarUrl is either the unchanged user.avatar or the URL set by
        // AvatarUploadCallback.
        request.setAvatar(avatarUrl);
        // The nickname is trimmed before sending, so leading and trailing spaces are dropped.
        request.setNickname(nicknameEdit.getText().toString().trim());
        if(moodContainer.getVisibility() == View.VISIBLE){
            request.setMood(moodEdit.getText().toString().trim());
        }
        request.put(this, new ProfileSaveCallback(this), null, getPageName());
    }
}
