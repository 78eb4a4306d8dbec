/*
 * Orders widgets by ascending layer field so RaceHud.addSprite keeps each sprite list in draw
 * order.
 */
package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.widgets.Widget;

import java.util.Comparator;

class ZOrderComparator implements Comparator {
    final RaceHud owner;

    ZOrderComparator(RaceHud raceHud) {
        owner = raceHud;
    }

    /**
     * Plain int subtraction, negative when lhs has the lower layer.
     */
    public int compareByZ(Widget lhs, Widget rhs) {
        return lhs.layer - rhs.layer;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByZ((Widget) lhs, (Widget) rhs);
    }
}
