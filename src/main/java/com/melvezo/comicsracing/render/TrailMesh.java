/*
 * Builds a triangle-strip ribbon along a cubic Bezier between two control vectors for a racer's
 * trail. The curve is sampled at resolution points through an arc-length table. Each sample yields
 * two vertices offset on either side along the normal, a u coordinate growing along the trail, and
 * v of 0 or 1 across it. buildTrail allocates its arrays, while buildTrailInto fills arrays the
 * caller supplies, each needing resolution × 2 slots.
 */
package com.melvezo.comicsracing.render;

import static android.opengl.GLES20.GL_TRIANGLE_STRIP;

import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.BezierCurve;
import com.melvezo.comicsracing.math.Vector2D;

public class TrailMesh
{    
	public static VertexMesh buildTrail (Racer racer, Vector2D controlA, Vector2D controlB, int resolution)
	{
		// racer.size is divided by the viewport cell size so offsets and width are in curve units;
		// size 32 with cellSize 64 gives a radius of 0.125.
		float scale = AppServices.getInstance().touchController.viewport.cellSize;
		
		Vector2D[] trailVertices = new Vector2D[resolution * 2];
		Vector2D[] uvs = new Vector2D[resolution * 2];
		float[] parametrization = new float[resolution * 2];
		
		// The copies are taken before controlB.Reverse() runs, so whatever that call does to
		// controlB does not reach v2.
		Vector2D v1 = new Vector2D(controlA);
		Vector2D v2 = new Vector2D(controlB);
			
		// bezier curve stuff
		createTrails:
		{
			// get the directions ready
			controlB.Reverse();
			v1.Normalize();
			v2.Normalize();
					
			// p0 and p3 sit 0.3 × size/scale back from the origin and from controlB along the
			// normalised directions. p1 and p2 then add a quarter of each control vector, negated
			// for controlB.
			Vector2D p0 = Vector2D.mul(v1, racer.size * -0.3f / scale);
			Vector2D p3 = Vector2D.add(controlB, Vector2D.mul(v2, racer.size * -0.3f / scale));
			Vector2D p1 = Vector2D.add(p0, Vector2D.mul(controlA, 0.25f));
			Vector2D p2 = Vector2D.add(p3, Vector2D.mul(controlB, -0.25f));

			float[] arcTable = BezierCurve.arcLengthTable(p0, p1, p2, p3);

			float radius = racer.size * 0.25f / scale;
			for (int i = 0 ; i < resolution ; ++i)
			{
				// t runs from 0 to 1 inclusive, so resolution must be at least 2; with 1 it is
				// 0/0.
				float t = (float)i / (resolution-1);
				
				float remapped = BezierCurve.mapToArcLength(arcTable, t);
				
				Vector2D point = BezierCurve.bezierPoint(remapped, p0, p1, p2, p3);
				Vector2D tangent  = BezierCurve.bezierDerivative(remapped, p0, p1, p2, p3);
				
				// The offset direction is perpendicular to the tangent, rotated a quarter turn.
				Vector2D normal = new Vector2D(tangent.y, -tangent.x);
				
				{
					normal.Normalize();
					
					// Even slots take the +radius side and odd slots the -radius side, so the
					// strip zigzags across the ribbon: resolution 3 gives 6 vertices and 4
					// triangles.
					trailVertices[i * 2 + 0] = Vector2D.add(point, Vector2D.mul(normal, +radius));
					trailVertices[i * 2 + 1] = Vector2D.add(point, Vector2D.mul(normal, -radius));
				}
				
				{
					// u scales with resolution and the table's last entry, so the texture repeats
					// along the trail: resolution 10 and a last entry of 4 give u = 20 at t = 1.
					uvs[i * 2 + 0] = new Vector2D(t * resolution * arcTable[arcTable.length-1] * 0.5f, 0f);
					uvs[i * 2 + 1] = new Vector2D(t * resolution * arcTable[arcTable.length-1] * 0.5f, 1f);
				}
				
				parametrization[i * 2 + 0] = t;
				parametrization[i * 2 + 1] = t;
			}
		}	
		
		return new VertexMesh(trailVertices, uvs, parametrization, GL_TRIANGLE_STRIP);
	}
	
	/**
	 * Same construction as buildTrail, but it writes into the given arrays instead of allocating
	 * new ones.
	 */
	public static VertexMesh buildTrailInto (Racer racer, Vector2D controlA, Vector2D controlB, int resolution, Vector2D[] trailVertices, Vector2D[] uvs, float[] parametrization)
	{
		float scale = AppServices.getInstance().touchController.viewport.cellSize;
				
		Vector2D v1 = new Vector2D(controlA);
		Vector2D v2 = new Vector2D(controlB);
			
		// bezier curve stuff
		createTrails:
		{
			// get the directions ready
			controlB.Reverse();
			v1.Normalize();
			v2.Normalize();
					
			Vector2D p0 = Vector2D.mul(v1, racer.size * -0.3f / scale);
			Vector2D p3 = Vector2D.add(controlB, Vector2D.mul(v2, racer.size * -0.3f / scale));
			Vector2D p1 = Vector2D.add(p0, Vector2D.mul(controlA, 0.25f));
			Vector2D p2 = Vector2D.add(p3, Vector2D.mul(controlB, -0.25f));

			float[] arcTable = BezierCurve.arcLengthTable(p0, p1, p2, p3);

			float radius = racer.size * 0.25f / scale;
			for (int i = 0 ; i < resolution ; ++i)
			{
				float t = (float)i / (resolution-1);
				
				float remapped = BezierCurve.mapToArcLength(arcTable, t);
				
				Vector2D point = BezierCurve.bezierPoint(remapped, p0, p1, p2, p3);
				Vector2D tangent  = BezierCurve.bezierDerivative(remapped, p0, p1, p2, p3);
				
				Vector2D normal = new Vector2D(tangent.y, -tangent.x);
				
				{
					normal.Normalize();
					
					trailVertices[i * 2 + 0] = Vector2D.add(point, Vector2D.mul(normal, +radius));
					trailVertices[i * 2 + 1] = Vector2D.add(point, Vector2D.mul(normal, -radius));
				}
				
				{
					uvs[i * 2 + 0] = new Vector2D(t * resolution * arcTable[arcTable.length-1] * 0.5f, 0f);
					uvs[i * 2 + 1] = new Vector2D(t * resolution * arcTable[arcTable.length-1] * 0.5f, 1f);
				}
				
				parametrization[i * 2 + 0] = t;
				parametrization[i * 2 + 1] = t;
			}
		}	
		
		return new VertexMesh(trailVertices, uvs, parametrization, GL_TRIANGLE_STRIP);
	}
}
