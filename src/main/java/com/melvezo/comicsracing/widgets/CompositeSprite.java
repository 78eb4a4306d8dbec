/*
 * A widget that groups child widgets and draws them in list order. updateChildren shifts each
 * child by this widget's position and narrows any child wider than this widget to its width. The
 * press, drag and release handlers all return false, so the group never handles input itself.
 */
package com.melvezo.comicsracing.widgets;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Sprite;

import java.util.Vector;

public class CompositeSprite extends Widget {
    public Vector children;

    public CompositeSprite() {
        position = new Vector2D(0, 0);
        children = new Vector<Widget>();
    }

    /**
     * Adds position to each child's position in place, so every further call shifts the children
     * again by the same amount.
     */
    public void updateChildren() {
        for (int i = 0; i < children.size(); i++) {
            ((Widget)children.elementAt(i)).position.Add(position);

            if (((Widget)children.elementAt(i)).width > width) {
                ((Widget)children.elementAt(i)).width = width;
            }


        }
    }

    @Override
    protected void draw(Sprite hudViewport) {
        for (int i = 0; i < children.size(); i++) {
            ((Widget)children.elementAt(i)).render(hudViewport);
        }
    }

    @Override
    protected boolean onPress(Vector2D pointer) {

        return false;
    }

    @Override
    protected boolean onDrag(Vector2D pointer, Vector2D motion) {
        return false;
    }

    @Override
    protected boolean onRelease(Vector2D pointer, Vector2D motion) {
        return false;
    }
}
