// View binding for res/layout/activity_error.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;
import com.google.nativeview.CustomTemplateView;

public final class ActivityErrorBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView messageText;
  public final CustomTemplateView templateView;
  public final TextView titleText;
  public final Toolbar toolbar;

  private ActivityErrorBinding(LinearLayout rootView, TextView messageText, CustomTemplateView templateView, TextView titleText, Toolbar toolbar) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.templateView = templateView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityErrorBinding bind(View rootView) {
    TextView messageText = rootView.findViewById(R.id.message_text);
    CustomTemplateView templateView = rootView.findViewById(R.id.template_view);
    TextView titleText = rootView.findViewById(R.id.title_text);
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (messageText == null || templateView == null || titleText == null || toolbar == null) {
      throw new NullPointerException("Missing required view in activity_error");
    }
    return new ActivityErrorBinding((LinearLayout) rootView, messageText, templateView, titleText, toolbar);
  }
}
