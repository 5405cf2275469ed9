/*
 * Chat-style input bar: an EditText with send, face, keyboard, add and share controls, plus an
 * emoji panel paged FACES_PER_PAGE to a page. setFaces splits the emoji list into pagedFaces,
 * initGridViews builds one GridView per page for the ViewPager, and initPointViews adds one
 * indicator dot per page; refreshFaces repeats these steps when a face tab is chosen. The helper
 * listeners share state through package fields: the page listener writes currentPage, and the grid
 * click listener reads it together with pagedFaces to find the tapped emoji. Button taps go to the
 * InputBarListener, if one is set.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class InputBarView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
  /**
   * Package-private so ToggleFaceViewTask can read and flip its visibility.
   */
  RelativeLayout faceView;
  private ImageView faceBtn;
  private ImageView keyboardBtn;
  private LinearLayout chooseView;
  private ImageView addBtn;
  private ImageView xiaolianBtn;
  private ImageView xiongmaoBtn;
  private ImageView mengmengBtn;
  private ViewPager faceViewPager;

  private EditText inputView;
  private TextView sendBtn;
  private TextView faceSendBtn;
  private LinearLayout shareLayout;
  /**
   * Null until setInputBarListener is called; while it is null, most taps do nothing, though face
   * deletion still edits the text.
   */
  InputBarListener listener;
  private LinearLayout pointContainer;
  private List<EmojiItem> faces;
  /**
   * Public, static and mutable: a new value only affects pagings built after the change, in
   * setFaces or refreshFaces.
   */
  public static int FACES_PER_PAGE = 8;
  /**
   * One list per page, filled by setFaces; FaceItemClickListener indexes it by currentPage.
   */
  List<List<EmojiItem>> pagedFaces;
  /**
   * One dot per face page; FacePageChangeListener switches which one is highlighted.
   */
  ArrayList<ImageView> pointViews;
  /**
   * One GridView per page; FacePagerAdapter adds these views to the ViewPager.
   */
  ArrayList<View> faceGridViews;
  /**
   * Written by FacePageChangeListener while the pager scrolls.
   */
  int currentPage = 0;
  private View topLine;
  private View bottomLine;
  private LinearLayout inputBarLayout;

  public InputBarView(Context context) {
    super(context);
    // Builds and wires the whole bar during construction, starting from the extendedEmojis set.
    initView();
  }

  /**
   * Copies one page of faces. With 18 faces and 8 per page, page 2 spans indices 16 to 24, which
   * is clamped to 18, so it holds 2 faces.
   */
  private List<EmojiItem> sliceFaces(int startPage) {
    int fromIndex = startPage * FACES_PER_PAGE;
    int toIndex = fromIndex + FACES_PER_PAGE;
    // The last page may be short, so toIndex is clamped to the list size.
    if (toIndex > faces.size())
      toIndex = faces.size();
    List<EmojiItem> pageFaces = new ArrayList<EmojiItem>();
    // Copied into a new list so the page does not remain a subList view of faces.
    pageFaces.addAll(faces.subList(fromIndex, toIndex));
    return pageFaces;
  }

  private void initView() {
    // This must run first, because initGridViews reads pagedFaces.
    setFaces(EmojiManager.extendedEmojis);
    // Inflated without a parent, then added with match-parent width and wrap-content height.
    View inputBarView = LayoutInflater.from(getContext()).inflate(R.layout.input_bar, null);
    addView(inputBarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    topLine = inputBarView.findViewById(R.id.input_bar_top_line);
    bottomLine = inputBarView.findViewById(R.id.input_bar_bottom_line);
    faceBtn = (ImageView) inputBarView.findViewById(R.id.input_bar_face_btn);
    faceBtn.setOnClickListener(this);
    keyboardBtn = (ImageView) inputBarView.findViewById(R.id.input_bar_keyboard_btn);
    keyboardBtn.setOnClickListener(this);
    addBtn = (ImageView) inputBarView.findViewById(R.id.input_bar_add_btn);
    addBtn.setOnClickListener(this);
    inputView = (EditText) inputBarView.findViewById(R.id.input_bar_input_view);
    inputView.setOnEditorActionListener(this);
    inputView.setOnTouchListener(this);
    chooseView = (LinearLayout) inputBarView.findViewById(R.id.input_bar_cchooseview);
    faceView = (RelativeLayout) inputBarView.findViewById(R.id.input_bar_faceview);
    faceViewPager = (ViewPager) inputBarView.findViewById(R.id.vp_faceview);
    pointContainer = (LinearLayout) inputBarView.findViewById(R.id.faceview_point);
    inputBarLayout = (LinearLayout) inputBarView.findViewById(R.id.ll_input_bar);
    // Called on this view rather than on inputBarView; it finds the share layout only because
    // inputBarView has already been added above.
    shareLayout = (LinearLayout) findViewById(R.id.ll_share);
    shareLayout.setOnClickListener(this);
    xiaolianBtn = (ImageView) inputBarView.findViewById(R.id.face_btn_xiaolian);
    xiongmaoBtn = (ImageView) inputBarView.findViewById(R.id.face_btn_xiongmao);
    mengmengBtn = (ImageView) inputBarView.findViewById(R.id.face_btn_mengmeng);
    xiaolianBtn.setOnClickListener(this);
    xiongmaoBtn.setOnClickListener(this);
    mengmengBtn.setOnClickListener(this);
    faceViewPager.setOnPageChangeListener(new FacePageChangeListener(this));
    // Grids come before dots, because initPointViews sizes itself from faceGridViews; both need
    // the faceViewPager and pointContainer found above.
    initGridViews();
    initPointViews();
    sendBtn = (TextView) inputBarView.findViewById(R.id.input_bar_send_btn);
    sendBtn.setOnClickListener(this);
    inputBarView.findViewById(R.id.chooseview_camera).setOnClickListener(this);
    inputBarView.findViewById(R.id.chooseview_photos).setOnClickListener(this);
    inputBarView.findViewById(R.id.face_del).setOnClickListener(this);
    faceSendBtn = (TextView) inputBarView.findViewById(R.id.face_send);
    faceSendBtn.setOnClickListener(this);

    // Both divider lines start hidden.
    setTopLineVisible(false);
    setBottomLineVisible(false);
  }

  /**
   * Adds one 16-by-16 dot per grid page with 10-pixel side margins; the first dot starts
   * highlighted to match page 0. These values are raw pixels, not dp.
   */
  private void initPointViews() {
    pointViews = new ArrayList<ImageView>();
    for (int i = 0; i < faceGridViews.size(); i++) {
      ImageView pointView = new ImageView(getContext());
      pointView.setBackgroundResource(R.drawable.face_point_h);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      params.leftMargin = 10;
      params.rightMargin = 10;
      params.width = 16;
      params.height = 16;
      pointContainer.addView(pointView, params);
      if (i == 0) {
        pointView.setBackgroundResource(R.drawable.face_point);
      }
      pointViews.add(pointView);
    }
  }

  private void setFaces(List<EmojiItem> faces) {
    this.faces = faces;
    // Ceiling division: 16 faces give 2 pages, 17 give 3, and an empty list gives 0 pages, so no
    // grids or dots are built.
    int totalPage = faces.size() % FACES_PER_PAGE == 0 ? faces.size() / FACES_PER_PAGE : faces.size() / FACES_PER_PAGE + 1;
    pagedFaces = new ArrayList<List<EmojiItem>>();
    for (int i = 0; i < totalPage; i++) {
      pagedFaces.add(sliceFaces(i));
    }
  }

  /**
   * Builds a transparent four-column GridView for each page, each with its own
   * FaceItemClickListener, then installs a new pager adapter over them.
   */
  private void initGridViews() {
    faceGridViews = new ArrayList<View>();
    for (int i = 0; i < pagedFaces.size(); i++) {
      GridView gridView = new GridView(getContext());
      gridView.setAdapter(new FaceGridAdapter(this, pagedFaces.get(i)));
      gridView.setNumColumns(4);
      gridView.setBackgroundColor(Color.TRANSPARENT);
      gridView.setHorizontalSpacing(10);
      gridView.setVerticalSpacing(10);
      gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      gridView.setCacheColorHint(0);
      gridView.setPadding(10, 10, 10, 10);
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      gridView.setGravity(Gravity.CENTER);
      gridView.setOnItemClickListener(new FaceItemClickListener(this));
      faceGridViews.add(gridView);
    }
    // Setting a new adapter replaces any pages left from an earlier paging.
    faceViewPager.setAdapter(new FacePagerAdapter(this, faceGridViews));
  }

  /**
   * Repages and rebuilds the panel for a new emoji set in the same order as initView; the old dots
   * are removed before the new ones are added.
   */
  public void refreshFaces(List<EmojiItem> emojis) {
    setFaces(emojis);
    initGridViews();
    pointContainer.removeAllViews();
    pointViews.clear();
    initPointViews();
  }

  public void setTopLineVisible(boolean visible) {
    topLine.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setBottomLineVisible(boolean visible) {
    bottomLine.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setShareVisible(boolean visible) {
    shareLayout.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setSendVisible(boolean visible) {
    sendBtn.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setInputBarVisible(boolean visible) {
    inputBarLayout.setVisibility(visible ? VISIBLE : GONE);
  }

  public RelativeLayout getFaceView() {
    return faceView;
  }

  public void setAddBtnVisible(boolean visible) {
    addBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setFaceSendText(String text) {
    faceSendBtn.setText(text);
  }

  public void setChooseViewVisible(boolean visible) {
    chooseView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setFaceBtnVisible(boolean visible) {
    faceBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setFaceViewVisible(boolean visible) {
    faceView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setInputBarListener(InputBarListener listener) {
    this.listener = listener;
  }

  public void setKeyBoardBtnVisible(boolean visible) {
    keyboardBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setSendText(String text) {
    sendBtn.setText(text);
  }

  public EditText getInputView() {
    return inputView;
  }

  public String getInputViewStr() {
    // Trimmed, so whitespace-only input reads as empty.
    return getInputView().getText().toString().trim();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // The listener runs first. The Handler is created on the calling UI thread, so
    // ToggleFaceViewTask runs there. Nothing toggles when no listener is set.
    case R.id.input_bar_face_btn: {
      if (listener != null) {
        listener.onFaceBtnClick(this);
        // 延时切换表情面板的显示
        new Handler().postDelayed(new ToggleFaceViewTask(this), 300);
      }
      break;
    }
    case R.id.input_bar_keyboard_btn: {
      if (listener != null) {
        // Focus moves to the input before the listener hears the keyboard request.
        getInputView().requestFocus();
        listener.onKeyboardBtnClick(this);
      }
      break;
    }
    case R.id.input_bar_add_btn: {
      if (listener != null) {
        listener.onAddClick(this);
      }
      break;
    }
    // The bar's send button and the face panel's send button share one callback.
    case R.id.input_bar_send_btn:
    case R.id.face_send:
      if (listener != null) {
        listener.onSendClick(this);
      }
      break;
    case R.id.ll_share:
      if (listener != null) {
        listener.onShareClick(this);
      }
      break;
    case R.id.chooseview_photos: {
      if (listener != null) {
        listener.onPhotosClick();
      }
      break;
    }
    case R.id.chooseview_camera: {
      if (listener != null) {
        listener.onCameraClick();
      }
      break;
    }
    // Deletes backwards from the cursor and treats a bracketed run as one unit. With "ab[x]" and
    // the cursor at 5, the char before the cursor is "]" and the last "[" is at 2, so 2..5 is
    // removed, leaving "ab".
    case R.id.face_del: {
      String input = getInputView().getText().toString();
      if (input.length() > 0) {
        int cursor = getInputView().getSelectionStart();
        // At cursor 0 nothing is deleted, but the listener is still notified.
        if (cursor > 0) {
          String charBeforeCursor = input.substring(cursor - 1, cursor);
          String textBeforeCursor = input.substring(0, cursor);
          // Searches all the text before the cursor, so the matching "[" can be anywhere earlier
          // in it.
          int faceStart = textBeforeCursor.lastIndexOf("[");
          if ("]".equals(charBeforeCursor) && faceStart >= 0) {
            getInputView().getText().delete(faceStart, cursor);
            // This break leaves the switch, so onFaceDeleteClick is not called after a bracketed
            // delete.
            break;
          } else {
            // Otherwise one char is removed: "abc" with the cursor at 3 becomes "ab".
            getInputView().getText().delete(cursor - 1, cursor);
          }
        }
      }
      if (listener != null) {
        listener.onFaceDeleteClick(this);
      }
      break;
    }
    // Each face tab highlights itself, dims the other two and repages the panel with its own emoji
    // set; this tab restores the initial extendedEmojis set.
    case R.id.face_btn_mengmeng: {
      xiongmaoBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg_h));
      xiaolianBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg_h));
      mengmengBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg));
      refreshFaces(EmojiManager.extendedEmojis);
      break;
    }
    case R.id.face_btn_xiongmao: {
      xiongmaoBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg));
      xiaolianBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg_h));
      mengmengBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg_h));
      refreshFaces(EmojiManager.extraEmojis);
      break;
    }
    case R.id.face_btn_xiaolian: {
      xiongmaoBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg_h));
      xiaolianBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg));
      mengmengBtn.setBackgroundColor(getResources().getColor(R.color.face_icon_bg_h));
      refreshFaces(EmojiManager.classicEmojis);
      break;
    }
    default:
      break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only a hardware Enter key-down counts; IME actions arrive with a null event, return false
    // and get default handling.
    if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }
    if (listener != null) {
      listener.onSendClick(this);
    }
    return true;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Reported once per tap, when the finger lifts.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (listener != null) {
        listener.onInputTouched(this);
      }
    }
    // Returns false so the EditText still handles the touch itself, for example by taking focus
    // and placing the cursor.
    return false;
  }
}
