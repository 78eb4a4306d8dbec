package com.melvezo.comicsracing.widgets;

import java.util.EventObject;

/**
 * Carries only its source; BookDialog passes itself as the source.
 */
public class NoticeEvent extends EventObject {

	static final long serialVersionUID = 1L;

	/**
     * Creates a new event.
     *
     * @param source  the object that generated the event (should not be <code>null</code>).
     */
    public NoticeEvent(Object source) {
        super(source);        
    }
}
