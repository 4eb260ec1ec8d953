// View binding for res/layout/layout_loading.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;

public final class LayoutLoadingBinding implements ViewBinding {
  private final FrameLayout rootView;

  private LayoutLoadingBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LayoutLoadingBinding bind(View rootView) {
    return new LayoutLoadingBinding((FrameLayout) rootView);
  }
}
