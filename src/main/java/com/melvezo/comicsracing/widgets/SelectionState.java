/*
 * Phases of a move selection, driven by MoveSelector's touch, render and AI handling.
 */
package com.melvezo.comicsracing.widgets;

enum SelectionState {
    None,
    ZoomToPlayer,
    SelectDirection,
    ZoomToPlayerOnConfirm,
    ConfirmDirection,
    ZoomBack,
    Complete, AIThinking, MoveOnly
}
