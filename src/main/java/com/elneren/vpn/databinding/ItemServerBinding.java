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
  public final ImageView o;
  public final ImageView p;
  public final ImageView q;
  public final TextView r;

  private ItemServerBinding(LinearLayout rootView, ImageView o, ImageView p, ImageView q, TextView r) {
    this.rootView = rootView;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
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
    ImageView o = rootView.findViewById(R.id.o);
    ImageView p = rootView.findViewById(R.id.p);
    ImageView q = rootView.findViewById(R.id.q);
    TextView r = rootView.findViewById(R.id.r);
    if (o == null || p == null || q == null || r == null) {
      throw new NullPointerException("Missing required view in item_server");
    }
    return new ItemServerBinding((LinearLayout) rootView, o, p, q, r);
  }
}
