/*
 * Builds a panel whose content area is a vertically stacked, centered column holding an inner
 * layout, so every added view lands in that inner layout. The content area, secondary view and
 * background view are inherited from Panel. Content and its background go to the inner layout,
 * while the panel's own background drawable goes to the background view.
 */
package com.paypal.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class PanelView extends Panel
{
  private LinearLayout innerLayout;

  public PanelView(Context context)
  {
    super(context);
    // One params object (match parent width, wrap content height, centered horizontally) is shared
    // by the content area and the inner layout.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    params.gravity = 1;
    contentLayout.setLayoutParams(params);
    contentLayout.setOrientation(1);
    contentLayout.setGravity(17);
    contentLayout.setPadding(10, 0, 10, 0);

    innerLayout = new LinearLayout(context);
    innerLayout.setLayoutParams(params);
    innerLayout.setOrientation(1);
    innerLayout.setGravity(17);
    // Padding keeps 5 px around the inner layout's children except at the top.
    innerLayout.setPadding(5, 0, 5, 5);

    contentLayout.addView(innerLayout);

    // The inherited secondary view is forced visible here.
    secondaryView.setVisibility(0);
  }

  public final void addContentView(View paramView)
  {
    innerLayout.addView(paramView);
  }

  public void onReady()
  {
  }

  @SuppressWarnings("deprecation")
  public final void setContentBackground(Drawable paramDrawable)
  {
    innerLayout.setBackgroundDrawable(paramDrawable);
  }

  public final void clearContent()
  {
    innerLayout.removeAllViews();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void setBackgroundDrawable(Drawable paramDrawable)
  {
    backgroundView.setBackgroundDrawable(paramDrawable);
  }
}
