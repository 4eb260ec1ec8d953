// View binding for res/layout/activity_list.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;

public final class ActivityListBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final LayoutLoadingBinding loadingBinding;
  public final RecyclerView recyclerView;
  public final Toolbar toolbar;

  private ActivityListBinding(FrameLayout rootView, LayoutLoadingBinding loadingBinding, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootView = rootView;
    this.loadingBinding = loadingBinding;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityListBinding bind(View rootView) {
    View loadingBinding = rootView.findViewById(R.id.loading_binding);
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (loadingBinding == null || recyclerView == null || toolbar == null) {
      throw new NullPointerException("Missing required view in activity_list");
    }
    return new ActivityListBinding((FrameLayout) rootView, LayoutLoadingBinding.bind(loadingBinding), recyclerView, toolbar);
  }
}
