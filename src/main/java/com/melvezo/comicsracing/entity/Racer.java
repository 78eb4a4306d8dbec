/*
 * Moves one racer across a grid in velocity steps and draws it with its animated effects. A turn
 * starts with accelerate, which adds a unit step to velocity, raycasts the move and logs a
 * MoveRecord. It then either clips the move at the hit point and calls onCollision, or tests the
 * finish line and the wall segments. completeMove then commits nextPosition and calls finish while
 * stepCount is at least the level's lap count. Positions are in grid cells: they are multiplied by
 * the level's cellSize for drawing, and the line tests also add the level centre. Every draw
 * routine overwrites the shared static matrices from Matrices before each quad it draws.
 */
package com.melvezo.comicsracing.entity;

import static com.melvezo.comicsracing.matrix.Matrices.modelMatrix;
import static com.melvezo.comicsracing.matrix.Matrices.projectionMatrix;
import static com.melvezo.comicsracing.matrix.Matrices.viewMatrix;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.collision.CollisionResult;
import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.RenderState;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;

import java.util.Vector;

public class Racer extends Sprite {

    private static final int MAX_STEPS = 3;

    /**
     * Copy of position taken when a move collides; reset makes position refer to this same object.
     */
    public Vector2D startPosition;
    /**
     * Where the current move ends. accelerate sets it only on a collision, updateNextPosition sets
     * it otherwise, and completeMove commits it.
     */
    public Vector2D nextPosition = new Vector2D();
    public Vector2D velocity = new Vector2D();
    /**
     * Hit point from the last colliding raycast; the crash burst and crash text are drawn here.
     */
    public Vector2D collisionPoint = new Vector2D();
    public Vector2D offset = new Vector2D();
    
    /**
     * True when the last accelerate hit something; it switches on the crash blink in draw and the
     * crash effects in drawEffects.
     */
    public boolean hasCollision = false;
    public Vector2D savedVelocity;
    public boolean faded = false;
    
    /**
     * Net finish-line crossings: +1 for each crossing in one direction and -1 for each crossing in
     * the other; completeMove compares it with the level's laps.
     */
    public int stepCount = 0;
    
    /**
     * Incremented by accelerate and again by onCollision, so a move that collides adds 2.
     */
    public int moveCount = 0;
    /**
     * Reset to 0 on each finish-line crossing; achievement 11 receives its value on a forward
     * crossing.
     */
    public int stepsSinceTurn = 0;

    /**
     * Counts collisions whose hit flag is false; passedMoves counts those where it is true. A sum
     * of zero at finish means no collision happened.
     */
    public int blockedMoves = 0;
    public int passedMoves = 0;
    /**
     * One record per accelerate call, plus a second one from onCollision when the move collides.
     */
    public Vector<MoveRecord> moveHistory;    
    public ControllerType controller;
    
    /**
     * Falls by 0.66 per second in update; drawEffects shows the star, crown and overlay only above
     * -0.325. Starting at -10, nothing shows until the timer is set higher. Set to 1, the effects
     * stay visible about (1 + 0.325) / 0.66 ≈ 2 seconds.
     */
    public float animTimer = -10;
    /**
     * Degrees derived from velocity's angle plus 90; it is copied into the drawn angle only by
     * completeMove and reset.
     */
    private float heading;

    public int index;
    public String label;
    
    public int eventCount = 0;
    public int lastIndex = -1;
    public int finishStep;
    public boolean finished = false;

	/**
	 * Records whether the last finish-line crossing went in the negative direction; achievements
	 * 20 and 11 read the previous value.
	 */
	public boolean wasAhead = false;
    
    public int lane;

    public boolean active;

    /**
     * Smallest speed seen at completeMove; 999 lets the first real speed replace it, and crossing
     * a lane-3 wall forward restarts it at the current speed.
     */
    public float minDistance = 999;


	public Racer(int textureId) {
		super(textureId);
        moveHistory = new Vector();
        
	}

	/**
	 * Builds the move segment in pixel space (grid position × cellSize + level centre) and
	 * intersects it with the finish line. The distance test ignores a hit at the segment's own
	 * start, so a move that begins on the line is not counted a second time.
	 */
	public void checkFinishLine() {
		
		Vector2D nextPos = new Vector2D(position);
		nextPos.Add(velocity);

		RaceView c = game.touchController;
		LevelMap l = c.viewport;
		
		Segment l1 = new Segment();
		l1.start = Vector2D.mul(position, l.cellSize);
		l1.end = Vector2D.mul(nextPos, l.cellSize);		
		
		l1.start.Add(l.center);
		l1.end.Add(l.center);
		
		Vector2D intersection = Collisions.segmentIntersection(l1.start, l1.end, l.finishLine.start, l.finishLine.end);
			
		if (intersection != null && intersection.Distance(l1.start) > 0.0001) {
		
			// side of the finish line the move started from
			int sign = Vector2D.crossZ(Vector2D.sub(l1.start, l.finishLine.start), Vector2D.sub(l.finishLine.end, l.finishLine.start)) > 0 ? -1 : 1;

			
			if (controller == ControllerType.Player) {
		        game.achievements.findById(17).update(sign > 0);
		        game.achievements.findById(19).update(sign < 0);			
				
		        // This check and the one below read wasAhead from the previous crossing, so they
		        // must run before wasAhead is overwritten.
		        if (wasAhead) game.achievements.findById(20).update(sign < 0);
		        
                if (sign > 0 && !wasAhead) {
                    game.achievements.findById(11).update(game.tracker.levelId, stepsSinceTurn);
                }
                
		        wasAhead = sign < 0;
			}
			
			// A backward crossing undoes a forward one, so driving back over the line cannot build
			// up laps.
			stepCount += sign;
			stepsSinceTurn = 0;
		}
		
	}
	
	
	
	/**
	 * Updates achievements 10 and 18 from who hit whom, then the collision counters. It appends a
	 * zero-direction record after the one accelerate added. completeMove later writes its end into
	 * this last record.
	 */
	public void onCollision(CollisionResult collision) {
		
        if (controller == ControllerType.Player) {
            if (collision.hit) {
                game.achievements.findById(10).update();
                if (collision.entity.controller == ControllerType.Player) {
                    game.achievements.findById(18).update();
                }
            }
        }

        if ((controller == ControllerType.Network || controller == ControllerType.AI)) {        	
            if (collision.hit && collision.entity.controller == ControllerType.Player) {
                game.achievements.findById(18).update();
            }
        }
		
		
		// hit true counts as passed and false as blocked; both count as collisions for finish and
		// achievement 15.
		if (collision.hit) passedMoves++; else blockedMoves++;
    	eventCount++;
    	moveCount++;
		stepsSinceTurn++;
		
		MoveRecord moveRecord = new MoveRecord(new Vector2D(position), Vector2D.Zero);
		moveRecord.endDirection = Vector2D.Zero;
		// Refers to the position object itself rather than a copy; completeMove replaces this end
		// with a copy of nextPosition.
		moveRecord.end = position;
		moveHistory.add(moveRecord);
	}

	
	@Override
	public void update(RaceView c, float deltaTime) {
		
		animTimer -= deltaTime * 0.66f;
		
        if (active) {
            super.update(c, deltaTime);
        }
    }

    @Override
    public void draw(OrthoCamera c, RaceView tc) {
    	
    	Vector2D camPosition = new Vector2D(position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize);
    	
    	/* Do not waste time drawing invisible sprites! */
    	boolean renderSprite = c.overlapsView(camPosition, size);
    	if (!renderSprite) return;
    	
    	ShaderPrograms.shaderProgram5.use();

        
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    	
        
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(projectionMatrix, 0, position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize, 0);
        Matrix.rotateM(projectionMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.scaleM(projectionMatrix, 0, size * 0.5f, size, 1f);
        
        Matrix.multiplyMM(modelMatrix, 0, c.getVertices(), 0, c.getTexCoords(), 0);
        Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);                
        
        ShaderPrograms.shaderProgram5.setUniform("projection", viewMatrix);

        ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.playerSprites[textureIndex]);
        ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
        
        float alpha = 1f;
        
        if (tc.raceFlow.state == RacePhase.AnimateCrash && hasCollision) {
        	// blink while the crash is animated
        	alpha = (float)Math.sqrt(Math.abs(Math.sin(tc.speedMultiplier * 6)));
        }
        
        // Comes after the blink, so a finished or faded racer stays at half alpha even while
        // crashing.
        if (finished || faded) {
        	alpha = 0.5f;
        }
        
        ShaderPrograms.shaderProgram5.setUniform("alpha", alpha);
        
        GameRenderer.centeredQuad.draw();
        
        GLES20.glDisable(GLES20.GL_BLEND);
        
        
        
        ShaderPrograms.shaderProgram5.unuse();
	}
    
	public void accelerate(Vector2D accel) {
    	
    	assert accel.Magnitude() == 1;
    	
    	// Created before velocity changes, so the record holds the velocity the move started with.
    	MoveRecord moveRecord = new MoveRecord(new Vector2D(position), new Vector2D(velocity));
    	moveCount++;
    	stepsSinceTurn++;
    	
		velocity.Add(accel);
    	
		
    	// Raycasts with the already-updated velocity.
    	CollisionResult collision = Collisions.raycastFrom(this);
    	
    	if (collision != null) {
    		// the move ends at the collision point
    		startPosition = new Vector2D(position);
    		hasCollision = true;
    		collisionPoint = collision.point;
    		// Velocity is rescaled so the move stops exactly at the hit point; nextPosition and
    		// heading follow from the clipped vector.
    		velocity.SetLength(position.Distance(collisionPoint));
    		nextPosition = Vector2D.add(position, velocity);    	
    		heading = MathUtils.toDegrees(velocity.GetAngle()) + 90;

    		moveRecord.end = new Vector2D(nextPosition);
    		moveRecord.endDirection = new Vector2D(this.velocity);
    		moveHistory.add(moveRecord);
    		
        	// Runs after this move's record is added, so onCollision's own record lands after it.
        	this.onCollision(collision);
    	}
    	else {
    		// no collision
    		moveRecord.endDirection = new Vector2D(this.velocity);
    		moveHistory.add(moveRecord);
    		
    		hasCollision = false;
        	// Finish and wall tests run only for moves without a collision, so a clipped move
        	// never counts a crossing.
        	this.checkFinishLine();
    		this.checkWallCrossings();

    		game.achievements.findById(15).update(velocity, passedMoves + blockedMoves != 0, false);
    		    		
    	}
    	
    	// Updated on every accelerate, whether or not the move collided.
    	game.achievements.findById(14).update();    	
    	
	}

	/**
	 * Tests the same pixel-space move segment against every wall lane, using the same start-point
	 * exclusion and side sign as checkFinishLine. Only Player racers act on the results; for other
	 * controllers the loop changes nothing.
	 */
	public void checkWallCrossings() {
		
		Vector2D nextPos = new Vector2D(position);
		nextPos.Add(velocity);

		RaceView c = game.touchController;
		LevelMap l = c.viewport;
		
		
		Segment l1 = new Segment();
		
		l1.start = Vector2D.mul(position, l.cellSize);
		l1.end = Vector2D.mul(nextPos, l.cellSize);		
		
		l1.start.Add(l.center);
		l1.end.Add(l.center);
		
		for (int i = 0; i < l.walls.length; i++) {
			
			
			Vector2D intersection = Collisions.segmentIntersection(l1.start, l1.end, l.walls[i].lane.start, l.walls[i].lane.end);
				
			if (intersection != null && intersection.Distance(l1.start) > 0.0001) {
			
				
				int sign = Vector2D.crossZ(Vector2D.sub(l1.start, l.walls[i].lane.start), Vector2D.sub(l.walls[i].lane.end, l.walls[i].lane.start)) > 0 ? -1 : 1;

				
				if (controller == ControllerType.Player) {
	    			if (l.walls[i].laneIndex == 1) {
	    				game.achievements.findById(21).update(sign > 0);
	    			}
	    			// A forward pass over lane 3 restarts minDistance at the current speed. A
	    			// later forward pass over lane 2 reports the smallest speed seen in between to
	    			// achievement 22.
	    			if (l.walls[i].laneIndex == 3 && sign > 0) {
	    				minDistance = velocity.Magnitude();
	    				game.achievements.findById(22).update(false, minDistance);
	    			}
	    			if (l.walls[i].laneIndex == 2 && sign > 0) {
	    				game.achievements.findById(22).update(true, minDistance);
	    			}
	    			
	    			
				}
		
			}
				
		}
	}
	
    /**
     * Draws the overlay effects after the same view check as draw. These are the six stars, the
     * crown and a redrawn racer while animTimer > -0.325, the crash burst and text, and the
     * thinking icon for AI and Network racers choosing a move.
     */
    public void drawEffects(OrthoCamera c, RaceView tc) {
    	Vector2D camPosition = new Vector2D(position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize);
    	
    	/* Do not waste time drawing invisible sprites! */
    	boolean renderSprite = c.overlapsView(camPosition, size);
    	if (!renderSprite) return;
    	
        float scale;

        
        int lapCircles = 6;
        float t;
        
        
        /* lap text */
        
        if (animTimer > -0.325f) {
            
	    	ShaderPrograms.shaderProgram2.use();
	        
	        GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	    	        
	        Matrix.multiplyMM(modelMatrix, 0, c.getVertices(), 0, c.getTexCoords(), 0);
            for (int alive = 0; alive < lapCircles; alive++) {
    			float f = 0.1f;

            	// Each star's clock is offset by 0.1 plus 0, 0.075 or 0.15, cycling over the six
            	// stars. Negative t gives a negative scale, which is clamped to zero, so a star
            	// appears only once its t passes 0.
            	t = animTimer + f + ((alive % 3) * 0.075f);
            	
            	if (t > 1) t = 1;
            	
            	float ungrow = ((1-t)/(0.2f));
            	double growthRate = 0.6;

            	// Up to t = 0.8 the scale grows linearly. Beyond that, ungrow runs from 1 down to
            	// 0, peaking at about 1.03 near t ≈ 0.83 and reaching 0 at t = 1. At t = 0.9 it
            	// gives sqrt(0.809 / 0.951) ≈ 0.92.
            	if (t > 0.8f) {
					scale = (float)(
            			Math.sqrt(Math.sin(ungrow * Math.PI * growthRate))
            					/
            					Math.sqrt(Math.sin(Math.PI * growthRate)) // equals 1 at t = 0.8
            					);
            	}
            	else {
            		scale = t / 0.8f;
            	}
            	
            	if (scale < 0) scale = 0;

                
				int invSpeed = 10;
				
				
				// The first three stars fan out below -90 degrees and the last three mirror them
				// above. At t = 0, star 0 sits at -125 and star 3 at -55, and both swing 10
				// degrees further out as t reaches 1.
				float rotation = alive < lapCircles / 2 ? (-90 - (t * invSpeed + (alive * 15 + 35))) : (t * invSpeed + ((alive % (lapCircles / 2)) * 15 + 35) + (-90));
                

                Matrix.setIdentityM(projectionMatrix, 0);
                Matrix.setIdentityM(viewMatrix, 0);
                
                Matrix.translateM(projectionMatrix, 0, position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize, 0);
                Matrix.rotateM(projectionMatrix, 0, rotation, 0f, 0f, 1f);
                Matrix.scaleM(projectionMatrix, 0, size * scale, 0.25f * size * scale, 1f);
                // Applied after the scale, so it moves the quad 0.5 local units along its rotated
                // x axis, offset from the racer's centre in the star's direction.
                Matrix.translateM(projectionMatrix, 0, 0.5f, 0, 0);
                Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);
                ShaderPrograms.shaderProgram2.setUniform("projection", viewMatrix);
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.starSprite);
                
                GameRenderer.centeredQuad.draw();
            }
            

            
            {
                float a = animTimer;
                

            	//calculate "drop" amount of finish line text
            	double growthRate = 0.6;
                // Same curve as the stars, driven by animTimer without an offset. It sets both the
                // crown's scale and how far it drops below the racer, up to one cellSize.
                float ungrow = ((1-a)/(0.2f));
           
                float fallen;
                if (a > 0.8f) {
                	fallen = (float)(
        			Math.sqrt(Math.sin(ungrow * Math.PI * growthRate))
        					/
        					Math.sqrt(Math.sin(Math.PI * growthRate)) // equals 1 at a = 0.8
        					);
                }
                else {
                	fallen = a / 0.8f;
                }

    			if (fallen < 0) fallen = 0;

                
                Matrix.setIdentityM(projectionMatrix, 0);
                Matrix.setIdentityM(viewMatrix, 0);
                Matrix.translateM(projectionMatrix, 0, position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize - tc.viewport.cellSize * fallen, 0);
                Matrix.rotateM(projectionMatrix, 0, 0, 0f, 0f, 1f);
                Matrix.scaleM(projectionMatrix, 0, size * fallen, size * 0.5f * fallen, 1f);
                Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);
                ShaderPrograms.shaderProgram2.setUniform("projection", viewMatrix);
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.crownSprite);
                GameRenderer.centeredQuad.draw();
                
            }            

            // Redraws the racer sprite with the same transform as draw, but with shaderProgram2
            // and without an alpha uniform, so it lies over the star and crown.
            Matrix.setIdentityM(projectionMatrix, 0);
            Matrix.setIdentityM(viewMatrix, 0);
            Matrix.translateM(projectionMatrix, 0, position.x * tc.viewport.cellSize, position.y * tc.viewport.cellSize, 0);
            Matrix.rotateM(projectionMatrix, 0, angle, 0f, 0f, 1f);
            Matrix.scaleM(projectionMatrix, 0, size * 0.5f, size, 1f);
            Matrix.multiplyMM(modelMatrix, 0, c.getVertices(), 0, c.getTexCoords(), 0);
            Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);                
            
            ShaderPrograms.shaderProgram2.setUniform("projection", viewMatrix);

            ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.playerSprites[textureIndex]);
            
            GameRenderer.centeredQuad.draw();

            GLES20.glDisable(GLES20.GL_BLEND);
            
            
            
            ShaderPrograms.shaderProgram2.unuse();        
        }
        
        
        /* crash */
    	
        if (hasCollision) { 
        	
            if (tc.raceFlow.state == RacePhase.AnimateCrash) {
	        	ShaderPrograms.shaderProgram2.use();
		        
		        GLES20.glEnable(GLES20.GL_BLEND);
		        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		    	        
		        Matrix.multiplyMM(modelMatrix, 0, c.getVertices(), 0, c.getTexCoords(), 0);
                
	            // Local size is a 1.5 multiplier that shadows the field; the field is read as
	            // this.size.
	            float size = 1.5f;
                t = tc.speedMultiplier;
                // sin² of π × progress is 0 at progress 0 and 1 and reaches 1 at 0.5. At 0.25 it
                // is 0.5.
                t = (float)(Math.sin(t * Math.PI) * Math.sin(t * Math.PI));
	            
	            
                Matrix.setIdentityM(projectionMatrix, 0);
                Matrix.setIdentityM(viewMatrix, 0);
                
                
                Matrix.translateM(projectionMatrix, 0, collisionPoint.x  * tc.viewport.cellSize, collisionPoint.y  * tc.viewport.cellSize, 0);
                Matrix.scaleM(projectionMatrix, 0, size * this.size * t, this.size * t * size, 1f);
                Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);
                
                ShaderPrograms.shaderProgram2.setUniform("projection", viewMatrix);
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.crashSprite);
                GameRenderer.centeredQuad.draw();        
                
                
                
	            // Crash text scales with sin(π × progress) and turns from -15 to +15 degrees. At
	            // progress 0.25 it has scale ≈ 0.707 and rotation -7.5.
	            float sin = 1f * (float) Math.sin(tc.speedMultiplier * Math.PI);
	            
	            Matrix.setIdentityM(projectionMatrix, 0);
                Matrix.setIdentityM(viewMatrix, 0);
                Matrix.translateM(projectionMatrix, 0, collisionPoint.x  * tc.viewport.cellSize, collisionPoint.y  * tc.viewport.cellSize, 0);
                Matrix.rotateM(projectionMatrix, 0, -15f + 30f * tc.speedMultiplier, 0, 0, 1);
                Matrix.scaleM(projectionMatrix, 0, this.size * sin, this.size * 0.5f * sin, 1f);
                Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);                        
                
                ShaderPrograms.shaderProgram2.setUniform("projection", viewMatrix);
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.crashText);
                GameRenderer.centeredQuad.draw();

                GLES20.glDisable(GLES20.GL_BLEND);
                
                
                
                ShaderPrograms.shaderProgram2.unuse();        
            }
            
        }
        /* /crash */        
        
        if ((controller == ControllerType.AI || controller == ControllerType.Network) && tc.raceFlow.state == RacePhase.SelectMovement && active) {
	    	ShaderPrograms.shaderProgram2.use();
	        
	        GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	    	        
	        Matrix.multiplyMM(modelMatrix, 0, c.getVertices(), 0, c.getTexCoords(), 0);
	        
            Matrix.setIdentityM(projectionMatrix, 0);
            Matrix.setIdentityM(viewMatrix, 0);            
            // Icon sits half a size right of and half a size below the racer's pixel position, at
            // full size.
            Matrix.translateM(projectionMatrix, 0, position.x * tc.viewport.cellSize + size * 0.5f, position.y * tc.viewport.cellSize - size * 0.5f, 0);
            Matrix.scaleM(projectionMatrix, 0, size, size, 1f);
            
            Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, projectionMatrix, 0);                        
            
            ShaderPrograms.shaderProgram2.setUniform("projection", viewMatrix);
            ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.aiThinkingSprite);
            GameRenderer.centeredQuad.draw();                        
            GLES20.glDisable(GLES20.GL_BLEND);            
            
            ShaderPrograms.shaderProgram2.unuse();
        }
        
    }

    /**
     * Returns the racer to where its last colliding move started, with zero velocity, and sets the
     * drawn angle from the recomputed heading.
     */
    public void reset() {        
        position = startPosition;
    	velocity = new Vector2D(0, 0);
    	heading = MathUtils.toDegrees(velocity.GetAngle()) + 90;
        
        angle = heading;        
      

    }

    public void updateNextPosition() {
        
        nextPosition = Vector2D.add(position, velocity);
    	heading = MathUtils.toDegrees(velocity.GetAngle()) + 90;
        
    }
    
    
    /**
     * Needs at least one entry in moveHistory, since Vector.lastElement throws
     * NoSuchElementException on an empty list. The laps test runs on every call, not only the
     * first time stepCount reaches laps.
     */
    public void completeMove() {
        
    	if (stepCount >= game.touchController.viewport.laps) finish();
    	
    	((MoveRecord)this.moveHistory.lastElement()).end = new Vector2D(nextPosition);
    	
        // position now refers to the nextPosition object itself.
        position = nextPosition; 
        angle = heading;
        
        
        // Uses the velocity of the move just committed, which is already clipped if it collided.
        minDistance = Math.min(minDistance, velocity.Magnitude());
      
    }

    public void snapToGrid() {
    	// Saves a copy of velocity before the position is changed.
    	savedVelocity = new Vector2D(velocity);
        
    	// round the position to whole grid cells
        position.x = Math.round(position.x);
        // Rounds in place, with halves going up: 2.5 becomes 3 and -2.5 becomes -2.
        position.y = Math.round(position.y);
        
    }
    
    /**
     * Stores moveCount at the moment of finishing. For a Player, it plays the finish sound and
     * updates achievements 1, 2, 7, 5 and 15. Achievements 1 and 2 learn whether the race had no
     * collisions, and 15 receives its final flag.
     */
    public void finish() {
    	finishStep = moveCount;
    	finished = true;
    	
        if (controller == ControllerType.Player) {
        	game.musicPlayer.playOnce(RenderState.finishSound);
            game.achievements.findById(1).update(blockedMoves + passedMoves == 0);
            game.achievements.findById(2).update(blockedMoves + passedMoves == 0);
    		game.achievements.findById(15).update(Vector2D.Zero, passedMoves + blockedMoves != 0, true);

            game.achievements.findById(7).update();
            game.achievements.findById(5).update(game.tracker.levelId);
        }
    }
	
}
