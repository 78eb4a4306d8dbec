/*
 * A button whose shape is a polygon: the same vertices form the textured mesh, drawn as a triangle
 * fan, and the area that hit tests use. The constructors derive position, width and height from
 * the polygon's bounding box, and the label layout works from that box. Drawing loads the shared
 * matrices with no translation, so the mesh appears at the polygon's own coordinates. It then
 * draws a grey shadow label and the coloured label. A click needs a press inside, a release still
 * inside, and less than 10 units of horizontal drift between them.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.collision.BoundingBox;
import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.BitmapFont;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.render.VertexMesh;

import java.util.Vector;

public class PolygonButton extends Widget
{
    public String label;
    public BitmapFont texture;

    /**
     * Neither constructor sets this. Only ClickMode.Normal is compared, so any other value shows
     * the mesh only while selected, at half alpha.
     */
    public ClickMode state;

    public HAlign alignment;
    public VAlign verticalAlignment;
    public Vector2D contentOffset;
    public Vector2D labelOffset;

    public boolean shadowed;
    public Vector3D color;
    public float fontSize;

    public boolean screenSpace;

    protected int textureUnit;
    /**
     * Vertex order is what both the triangle fan and the hit test read. The array is kept by
     * reference, not copied.
     */
    protected Vector2D[] polygon;
    protected Vector2D[] textureCoords;
    /**
     * True while a tracked press is over the polygon; it tints only the mesh, not the label.
     */
    protected boolean selected;
    protected Vector listeners = new Vector();

    protected boolean dragging;
    /**
     * Running sum of horizontal drag deltas since the press, compared against 10 on release.
     */
    protected float dragOffset;

    private static final Vector3D shadowColor = new Vector3D(.26f, .26f, .26f);
    private static final Vector3D defaultColor = Colors.white;

    private VertexMesh mesh;

    /**
     * Defaults are left/top alignment, a white label, font size 0.3 and hit testing relative to
     * position.
     */
    public PolygonButton(String label, Vector2D[] polygon, int textureUnit, Vector2D[] textureCoords)
    {
        BoundingBox b = new BoundingBox(polygon);

        this.label = label;
        // position is the bounding box's min corner, so a polygon spanning x 10 to 50 gets
        // position.x 10 and width 40.
        this.position = new Vector2D(b.minX, b.minY);
        this.width = b.width;
        this.height = b.height;
        this.polygon = polygon;
        selected = false;

        dragging = false;
        dragOffset = 0;
        this.textureCoords = textureCoords;
        this.textureUnit = textureUnit;

        // A triangle fan builds every triangle out from the first vertex; textureCoords is matched
        // to polygon by index.
        mesh = new VertexMesh(polygon, textureCoords, GLES20.GL_TRIANGLE_FAN);

        this.alignment = HAlign.Left;
        this.verticalAlignment = VAlign.Top;
        this.contentOffset = Vector2D.Zero;
        this.labelOffset = Vector2D.Zero;
        this.color = defaultColor;
        this.fontSize = 0.3f;
        this.screenSpace = false;
    }

    /**
     * Same setup as the short constructor, but alignment, font size, label colour and screenSpace
     * are chosen by the caller.
     */
    public PolygonButton(String label, Vector2D[] polygon, int textureUnit, Vector2D[] textureCoords, HAlign alignment, VAlign verticalAlignment, float fontSize, boolean screenSpace, Vector3D color)
    {
        BoundingBox b = new BoundingBox(polygon);

        this.label = label;
        this.position = new Vector2D(b.minX, b.minY);
        this.width = b.width;
        this.height = b.height;
        this.polygon = polygon;
        selected = false;

        dragging = false;
        dragOffset = 0;
        this.textureCoords = textureCoords;
        this.textureUnit = textureUnit;

        mesh = new VertexMesh(polygon, textureCoords, GLES20.GL_TRIANGLE_FAN);

        this.alignment = alignment;
        this.verticalAlignment = verticalAlignment;
        this.contentOffset = Vector2D.Zero;
        this.labelOffset = Vector2D.Zero;
        this.color = color;
        this.fontSize = fontSize;
        this.screenSpace = screenSpace;
    }

    @Override
    public void update(float delta)
    {
    }

    public void addListener(NoticeListener listener)
    {
        listeners.add(listener);
    }

    @Override
    protected void draw(Sprite screen)
    {
        GLES20.glEnable(GLES20.GL_BLEND);

        // There is no texture-unit guard here: the mesh is drawn whenever the mode is Normal or
        // the button is selected.
        if (state == ClickMode.Normal || selected)
        {
            ShaderPrograms.shaderProgram5.use();

            // Identity transform: the mesh vertices are already where they should appear, and are
            // combined only with the screen's two matrices.
            Matrix.setIdentityM(Matrices.projectionMatrix, 0);
            Matrix.multiplyMM(Matrices.modelMatrix, 0, screen.getVertices(), 0, screen.getTexCoords(), 0);
            Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);

            ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
            ShaderPrograms.shaderProgram5.setUniform("sampler", textureUnit);
            ShaderPrograms.shaderProgram5.setUniform("color", selected ? Colors.greenFloats : Colors.whiteFloats);
            ShaderPrograms.shaderProgram5.setUniform("alpha", state == ClickMode.Normal ? 1f : .5f);

            mesh.draw();

            ShaderPrograms.shaderProgram5.unuse();
        }

        Vector2D offset;
        // Half a text line, capped at half the bounding-box height; a 50-unit line in a 30-unit
        // box gives 15.
        float yOffset = ScreenHolder.current.scaledLineHeight(fontSize) * 0.5f;

        if (yOffset > height * 0.5f)
        {
            yOffset = height * 0.5f;
        }

        // The anchor x is 0, width/2 or width from the bounding-box corner, depending on
        // alignment, plus contentOffset.x.
        switch (alignment)
        {
            case Left:
                offset = new Vector2D(contentOffset.x, yOffset + contentOffset.y);
                break;
            case Center:
                offset = new Vector2D(width * .5f + contentOffset.x, yOffset + contentOffset.y);
                break;
            case Right:
                offset = new Vector2D(width + contentOffset.x, yOffset + contentOffset.y);
                break;
            default:
                offset = null;
                break;
        }

        // Wrapped text within width when shadowed, a single line otherwise. The grey copy is drawn
        // first in both cases, and the label keeps color even while selected.
        if (shadowed)
        {
            ScreenHolder.current.drawWrapped(label, fontSize, Vector2D.add(Vector2D.add(position, offset), labelOffset), width, screen, shadowColor, alignment, verticalAlignment);
            ScreenHolder.current.drawWrapped(label, fontSize, Vector2D.add(position, offset), width, screen, color, alignment, verticalAlignment);
        }
        else
        {
            ScreenHolder.current.drawText(label, fontSize, Vector2D.add(Vector2D.add(position, offset), labelOffset), screen, shadowColor, alignment);
            ScreenHolder.current.drawText(label, fontSize, Vector2D.add(position, offset), screen, color, alignment);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected boolean onPress(Vector2D point)
    {
        boolean processed = false;

        // There is no enabled check here; Widget.press already keeps disabled or hidden buttons
        // from reaching this.
        if (hitTest(point))
        {
            dragging = true;
            selected = true;
            dragOffset = 0;
            processed = true;
        }

        return processed;
    }

    private boolean hitTest(Vector2D point)
    {
        // Invisible buttons never register a hit.
        if (!visible) return false;

        // Unless screenSpace is set, the point is made relative to the bounding-box corner before
        // it is tested against the polygon's vertices.
        if (!screenSpace)
        {
            point = Vector2D.sub(point, position);
        }

        return Collisions.isInsidePolygon(polygon, point);
    }

    @Override
    protected boolean onDrag(Vector2D point, Vector2D delta)
    {
        if (dragging)
        {
            dragOffset += delta.x;
            // The highlight tracks whether the point is still inside the polygon; returning false
            // leaves the drag unclaimed.
            selected = hitTest(point);
        }

        return false;
    }

    @Override
    protected boolean onRelease(Vector2D point, Vector2D delta)
    {
        boolean processed = false;

        if (dragging)
        {
            // Drift of deltas 6 and 5 totals 11, so that release notifies nobody. Tracking state
            // is cleared and the event is claimed whenever a press was being tracked.
            if (hitTest(point) && Math.abs(dragOffset) < 10)
            {
                notifyListeners();
            }

            selected = false;
            dragging = false;
            processed = true;
        }

        return processed;
    }

    public void removeListener(NoticeListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyListeners()
    {
        // One shared event naming this button goes to each listener, in the order they were added.
        NoticeEvent event = new NoticeEvent(this);

        for (int i = 0; i < listeners.size(); i++)
        {
            ((NoticeListener) listeners.get(i)).onNotice(event);
        }
    }
}
