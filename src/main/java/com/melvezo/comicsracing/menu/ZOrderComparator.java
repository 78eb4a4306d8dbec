/*
 * Orders widgets by ascending layer for BaseScene's per-frame sort. The scene field is stored but
 * not used in the comparison.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.Widget;

import java.util.Comparator;

class ZOrderComparator implements Comparator<Widget> {

   final BaseScene scene;

   ZOrderComparator(BaseScene scene) {
      this.scene = scene;
   }

   @Override
   public int compare(Widget l1, Widget l2) {
      return l1.layer - l2.layer;
   }

}
