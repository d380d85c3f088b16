/*
 * Shows one guide page: a drawable as the full background of the item layout, with that layout's
 * login and register buttons hidden. newInstance stores the drawable id in the arguments so that
 * onCreate can restore it after the system recreates the fragment. mContent is only carried
 * through saved state.
 */
package com.elneren.app.module.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.maxplus.maxplus.R;

public final class GuideFragment extends BaseFragment {
	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String INDEX_IMAGEBEAN = "INDEX_IMAGEBEAN";


	/**
	 * Only ever replaced from saved state and written back in onSaveInstanceState, so it keeps its
	 * value across recreation.
	 */
	private String mContent = "???";
	private int resId;

	/**
	 * resId is also kept in the arguments, so a fragment the system recreates through the
	 * no-arg constructor restores it in onCreate.
	 */
	public static GuideFragment newInstance(int resId) {
		final GuideFragment fragment = new GuideFragment();
		fragment.resId = resId;
		Bundle args = new Bundle();
		args.putInt(INDEX_IMAGEBEAN, resId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The current field value is the fallback, so a fragment without that argument keeps
			// its resId, which is 0 after the no-arg constructor.
			resId = getArguments().getInt(INDEX_IMAGEBEAN, resId);
		}
		if (savedInstanceState != null) {
			// This can be null if the saved bundle has no such key.
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// This view replaces BaseFragment's, so the tracker its onResume reports to is set here.
		mTracker = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
		// With a null parent, the layout_ attributes on the root of item_guide are not applied.
		View root = inflater.inflate(R.layout.item_guide, null);
		ImageView imageView = (ImageView)root.findViewById(R.id.ItemImage);
		// The image is set as the background, so it stretches to the view's size rather than
		// following a scale type.
		imageView.setBackgroundResource(resId);
		
		Button loginBtn = (Button)root.findViewById(R.id.bt_login);
		Button registerBtn = (Button)root.findViewById(R.id.bt_register);
		loginBtn.setVisibility(View.GONE);
		registerBtn.setVisibility(View.GONE);
		return root;
	}

	/**
	 * The page is static, so there is nothing to reload.
	 */
	@Override
	public void reload() {
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}
}
