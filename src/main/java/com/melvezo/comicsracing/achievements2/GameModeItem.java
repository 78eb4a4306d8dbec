/*
 * An achievement that completes in one step: an event carrying true sets progress straight to 100,
 * and false leaves it as it was. It counts in multiplayer and single-player modes and writes no
 * fields of its own.
 */
package com.melvezo.comicsracing.achievements2;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.achievements.AchievementManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameModeItem extends Achievement {
	public GameModeItem(AchievementManager aManager,
						int aIdentifier, 
						String aIcon, 
						String aDescription,
						int aTarget,
						String aTitle) {
		super(aManager, 
			  aIdentifier,
			  aIcon,
			  aDescription,
			  aTarget,
			  aTitle);
	}
    
    @Override
    protected void initialize() {
    	incremental = false;
    	
        activeStates = new GameMode[]{ GameMode.MultiPlayer, 
        							   GameMode.SinglePlayer };    	
    }

    @Override
    protected void readFields(DataInputStream dos) {    	
    }

    @Override
    protected void writeFields(DataOutputStream dos) {
    }    

	@Override
	protected void applyEvent(Object... aValues) {
        // aValues[0] must be a non-null Boolean, since null fails on unboxing and an empty array
        // throws ArrayIndexOutOfBoundsException.
        Boolean option = (Boolean)aValues[0];
        if (option) {
        	progress = 100.0f;
        }
	}
}
