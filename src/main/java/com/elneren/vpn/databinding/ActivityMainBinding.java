// View binding for res/layout/activity_main.xml, written as the Android build generates it.
package com.elneren.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.elneren.vpn.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  private final DrawerLayout rootView;
  public final DrawerLayout drawerContent;
  public final LayoutMainBinding mainBinding;
  public final NavigationView navigationView;

  private ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerContent, LayoutMainBinding mainBinding, NavigationView navigationView) {
    this.rootView = rootView;
    this.drawerContent = drawerContent;
    this.mainBinding = mainBinding;
    this.navigationView = navigationView;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    View mainBinding = rootView.findViewById(R.id.main_binding);
    NavigationView navigationView = rootView.findViewById(R.id.navigation_view);
    if (mainBinding == null || navigationView == null) {
      throw new NullPointerException("Missing required view in activity_main");
    }
    return new ActivityMainBinding((DrawerLayout) rootView, (DrawerLayout) rootView, LayoutMainBinding.bind(mainBinding), navigationView);
  }
}
