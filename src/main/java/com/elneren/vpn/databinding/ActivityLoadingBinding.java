// View binding for res/layout/activity_loading.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;

public final class ActivityLoadingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView messageText;

  private ActivityLoadingBinding(LinearLayout rootView, TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityLoadingBinding bind(View rootView) {
    TextView messageText = rootView.findViewById(R.id.message_text);
    if (messageText == null) {
      throw new NullPointerException("Missing required view in activity_loading");
    }
    return new ActivityLoadingBinding((LinearLayout) rootView, messageText);
  }
}
