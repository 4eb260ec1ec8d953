// View binding for res/layout/activity_report.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;
import com.google.nativeview.CustomTemplateView;

public final class ActivityReportBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView dividerBottom;
  public final TextView dividerTop;
  public final ImageView imageView;
  public final LayoutLoadingBinding loadingBinding;
  public final CustomTemplateView templateView;
  public final TextView text5;
  public final TextView text6;
  public final TextView text8;
  public final TextView text9;
  public final Toolbar toolbar;

  private ActivityReportBinding(FrameLayout rootView, TextView dividerBottom, TextView dividerTop, ImageView imageView, LayoutLoadingBinding loadingBinding, CustomTemplateView templateView, TextView text5, TextView text6, TextView text8, TextView text9, Toolbar toolbar) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.imageView = imageView;
    this.loadingBinding = loadingBinding;
    this.templateView = templateView;
    this.text5 = text5;
    this.text6 = text6;
    this.text8 = text8;
    this.text9 = text9;
    this.toolbar = toolbar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityReportBinding bind(View rootView) {
    TextView dividerBottom = rootView.findViewById(R.id.divider_bottom);
    TextView dividerTop = rootView.findViewById(R.id.divider_top);
    ImageView imageView = rootView.findViewById(R.id.image_view);
    View loadingBinding = rootView.findViewById(R.id.loading_binding);
    CustomTemplateView templateView = rootView.findViewById(R.id.template_view);
    TextView text5 = rootView.findViewById(R.id.text5);
    TextView text6 = rootView.findViewById(R.id.text6);
    TextView text8 = rootView.findViewById(R.id.text8);
    TextView text9 = rootView.findViewById(R.id.text9);
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (dividerBottom == null || dividerTop == null || imageView == null || loadingBinding == null || templateView == null || text5 == null || text6 == null || text8 == null || text9 == null || toolbar == null) {
      throw new NullPointerException("Missing required view in activity_report");
    }
    return new ActivityReportBinding((FrameLayout) rootView, dividerBottom, dividerTop, imageView, LayoutLoadingBinding.bind(loadingBinding), templateView, text5, text6, text8, text9, toolbar);
  }
}
