/*
 * Looks up a fragment's SmartTabLayout and ViewPager in its root view and stores them in the
 * fragment's fields; unbind later nulls both fields and forgets the fragment.
 */
package com.welnonex.ashvattha;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class LSPrincipalFragment_ViewBinding implements Unbinder {
  private LSPrincipalFragment target;

  public LSPrincipalFragment_ViewBinding(LSPrincipalFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LSPrincipalFragment target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
