/*
 * Gives fragments a base that builds their view once: a FrameLayout from R.layout.fragment_empty
 * holds a subclass-supplied content view, and a LoadingView is laid over it once the host activity
 * exists. A PhotoPicker is created in onCreate with the fragment as its callback. showPickerDialog
 * offers camera or gallery through FragmentDialogListener, which calls back into that picker, and
 * onActivityResult passes every result to it. The lifecycle overrides only call AppUtils.noOp when
 * DEBUG_LIFECYCLE is set.
 */
package com.talnotix.mars.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;
import com.talnotix.mars.ui.widget.LoadingView;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PhotoPickCallback;
import com.talnotix.mars.helper.PhotoPicker;

import java.util.List;

public class BaseFragment extends Fragment implements PhotoPickCallback {

	/**
	 * Constant false, so every lifecycle trace call below is skipped.
	 */
	private static final Boolean DEBUG_LIFECYCLE = false;
	/**
	 * Stays null until onActivityCreated runs with a non-null contentView; showHud and hideHud do
	 * nothing before then.
	 */
	private LoadingView hud;
	/**
	 * Kept after the view is destroyed, so onCreateView returns this same instance on later calls
	 * instead of inflating again.
	 */
	protected FrameLayout contentView;
	/**
	 * Package-private so FragmentDialogListener can call takePhoto and pickPhoto on it directly.
	 */
	PhotoPicker photoPicker;
	
	/**
	 * Returns null before onCreateView has returned a view or after the view is destroyed, when
	 * getView() is null.
	 */
	public View findViewById(int id) {
	    if (this.getView() != null) {
	        return this.getView().findViewById(id);
	    } else {
	        return null;
	    }
	}
	
	/**
	 * Hook for subclasses; returning null here means onCreateView adds no child to the frame.
	 */
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}
	
	/**
	 * Null when the fragment is detached or its activity is not a BaseActivity, so callers such as
	 * logout must check first.
	 */
	public BaseActivity getBaseActivity() {
		if (getActivity() instanceof BaseActivity) {
			return (BaseActivity)getActivity();
		}
		return null;
	}
	
	/**
	 * Empty by default; subclasses override it to receive the picked files and bitmaps.
	 */
	@Override
	public void onPhotosPicked(PhotoPicker picker, List<String> files,
			List<Bitmap> bitmaps, int from) {
	}
	
	/**
	 * Logs out through the host; nothing happens when there is no BaseActivity host.
	 */
	public void logout() {
		if (getBaseActivity() != null) {
			getBaseActivity().logout();
		}
	}
	
	public void showHud() {
		if (hud != null) {
			hud.show();
		}
	}
	
	public void hideHud() {
		if (hud != null) {
			hud.hide();
		}
	}
	
	public PhotoPicker getPhotoPicker() {
		return photoPicker;
	}
	
	/**
	 * Button index 0 is the camera title and index 1 the gallery title, which
	 * FragmentDialogListener maps to takePhoto and pickPhoto.
	 */
	public void showPickerDialog() {
		ActionSheetBuilder.createBuilder(getActivity(), getFragmentManager())
				.setCancelButtonTitle(getString(R.string.cancel))
	        	.setOtherButtonTitles(getString(R.string.image_from_camera), getString(R.string.image_from_gallery))
	    		.setCancelableOnTouchOutside(true)
	    		.setListener(new FragmentDialogListener(this))
	    		.show();
	}
	
	public String getFragmentName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onActivityCreated()");
		}
		// The loading view is added after the content so it sits above it, once, since contentView
		// is kept when the view is recreated.
		if (contentView != null && hud == null) {
			hud = new LoadingView(getActivity());
			contentView.addView(hud.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the picker, whatever its request code.
		photoPicker.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onAttach()");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onCreate()");
		}
		// Created before any view exists, so the picker dialog and onActivityResult can reach it
		// for the whole life of the fragment.
		photoPicker = new PhotoPicker(this);
		photoPicker.setCallback(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onCreateView()");
		}
		// Inflation and createContentView run only on the first call; a recreated view reuses the
		// stored frame with its children and loading view.
		if (contentView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			contentView = (FrameLayout)inflater.inflate(R.layout.fragment_empty, container, false);
			View v = createContentView(inflater, savedInstanceState);
			if (v != null) {
				contentView.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
		}
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onDestroy()");
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onDestroyView()");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onDetach()");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onPause()");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onResume()");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onStart()");
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onStop()");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (DEBUG_LIFECYCLE) {
			AppUtils.noOp("Fragment Life", getFragmentName() + " onViewCreated()");
		}
	}
}
