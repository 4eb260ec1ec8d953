// View binding for res/layout/layout_main.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.elneren.vpn.R;
import com.google.nativeview.CustomTemplateView;

public final class LayoutMainBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView cityText;
  public final LottieAnimationView connectButton;
  public final ImageView flagImage;
  public final CustomTemplateView nativeAdView;
  public final LinearLayout serverLayout;
  public final TextView statusText;
  public final TextView timeText;
  public final Toolbar toolbar;

  private LayoutMainBinding(LinearLayout rootView, TextView cityText, LottieAnimationView connectButton, ImageView flagImage, CustomTemplateView nativeAdView, LinearLayout serverLayout, TextView statusText, TextView timeText, Toolbar toolbar) {
    this.rootView = rootView;
    this.cityText = cityText;
    this.connectButton = connectButton;
    this.flagImage = flagImage;
    this.nativeAdView = nativeAdView;
    this.serverLayout = serverLayout;
    this.statusText = statusText;
    this.timeText = timeText;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LayoutMainBinding bind(View rootView) {
    TextView cityText = rootView.findViewById(R.id.city_text);
    LottieAnimationView connectButton = rootView.findViewById(R.id.connect_button);
    ImageView flagImage = rootView.findViewById(R.id.flag_image);
    CustomTemplateView nativeAdView = rootView.findViewById(R.id.nativeAdView);
    LinearLayout serverLayout = rootView.findViewById(R.id.server_layout);
    TextView statusText = rootView.findViewById(R.id.status_text);
    TextView timeText = rootView.findViewById(R.id.time_text);
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (cityText == null || connectButton == null || flagImage == null || nativeAdView == null || serverLayout == null || statusText == null || timeText == null || toolbar == null) {
      throw new NullPointerException("Missing required view in layout_main");
    }
    return new LayoutMainBinding((LinearLayout) rootView, cityText, connectButton, flagImage, nativeAdView, serverLayout, statusText, timeText, toolbar);
  }
}
