// View binding for res/layout/item_server.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;

public final class ItemServerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView flagImage;
  public final ImageView checkImage;
  public final ImageView signalImage;
  public final TextView cityText;

  private ItemServerBinding(LinearLayout rootView, ImageView flagImage, ImageView checkImage, ImageView signalImage, TextView cityText) {
    this.rootView = rootView;
    this.flagImage = flagImage;
    this.checkImage = checkImage;
    this.signalImage = signalImage;
    this.cityText = cityText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemServerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemServerBinding bind(View rootView) {
    ImageView flagImage = rootView.findViewById(R.id.flag_image);
    ImageView checkImage = rootView.findViewById(R.id.check_image);
    ImageView signalImage = rootView.findViewById(R.id.signal_image);
    TextView cityText = rootView.findViewById(R.id.city_text);
    if (flagImage == null || checkImage == null || signalImage == null || cityText == null) {
      throw new NullPointerException("Missing required view in item_server");
    }
    return new ItemServerBinding((LinearLayout) rootView, flagImage, checkImage, signalImage, cityText);
  }
}
