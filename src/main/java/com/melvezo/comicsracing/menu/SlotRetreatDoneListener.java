package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;

/**
 * Attached by retreatSlot to the incoming slide animation. Its event re-adds the slot's still
 * sprite, which now shows the newly chosen entry.
 */
class SlotRetreatDoneListener implements AnimationListener {
    final RaceSetupScreen screen;
    private final int slotIndex;

    SlotRetreatDoneListener(RaceSetupScreen sceneArg, int slotIndex) {
        this.screen = sceneArg;
        this.slotIndex = slotIndex;
    }

    public void onEvent(AnimationEvent eventArg) {
        screen.addSlotSprite(slotIndex);
    }
}
