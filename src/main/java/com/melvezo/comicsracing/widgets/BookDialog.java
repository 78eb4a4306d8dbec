/*
 * A paged dialog. Callers fill the public pages vector with CompositeSprite pages and then call
 * layoutPages to size them and refresh the buttons. pageIndex selects the single page drawn over a
 * black background. The previous, next and close buttons change the page through listener objects
 * that adjust pageIndex and call updateButtons. The close path hides and disables the dialog, then
 * fireClosed tells the registered NoticeListeners before the onClosed hook runs for subclasses.
 * While enabled, the dialog returns true for every press and release, whether or not a button was
 * hit.
 */
package com.melvezo.comicsracing.widgets;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.Textures;

import java.util.Vector;

public class BookDialog extends Widget {	
	protected Vector listeners = new Vector();
	/**
	 * Package-private so the page listeners can change it; nothing in this class clamps it.
	 */
	int pageIndex = 0;
	
	/**
	 * layoutPages hands this one Vector2D instance to every page as its position, so all pages
	 * share the same object.
	 */
	private Vector2D pageOffset = new Vector2D(10, 0);
	private Vector2D pageSize = new Vector2D(492, 246);
	public Vector pages;
	
	private Sprite background;
	private ListButton nextButton;
	private ListButton prevButton;
	private ListButton closeButton;
	
	public BookDialog() {
		layer = 1000;
		pages = new Vector();	
		background = new Sprite(Textures.blackMenuBackground, 
								new Vector2D(10, 0),
								new Vector2D(492, 256),
								0);
		
		nextButton = new ListButton(StringResources.getString(R.string.book_next),
									new Vector2D(375, 190),
       								200,
       								100,
       								Textures.nextButton,
       								Vector2D.Zero,
       								new Vector2D(64, 64),
       								0.3f,
       								Colors.blue);
			
		prevButton = new ListButton(StringResources.getString(R.string.book_prev),
									new Vector2D(30, 190),
       								200,
       								100,
       								Textures.backButton,
       								Vector2D.Zero,
       								new Vector2D(64, 64),
       								0.3f,
       								Colors.blue);
	
		// Close sits beside next and is shown only on the last page, where next is hidden, so the
		// two never show together.
		closeButton = new ListButton(StringResources.getString(R.string.book_close),
									 new Vector2D(350, 190),
									 200,
									 100,
									 Textures.nextButton,
									 Vector2D.Zero,
				       				 new Vector2D(64, 64),
				       				 0.3f,
				       				 Colors.blue);
	
		nextButton.state = ClickMode.Normal;
		prevButton.state = ClickMode.Normal;
		closeButton.state = ClickMode.Normal;
		
		prevButton.contentOffset = new Vector2D(32, 20);
		prevButton.labelOffset = new Vector2D(1,1);
		nextButton.contentOffset = new Vector2D(54, 20);
		nextButton.labelOffset = new Vector2D(1,1);
		closeButton.contentOffset = new Vector2D(54, 20);
		closeButton.labelOffset = new Vector2D(1,1);		
		// Runs here while pages is still empty, which hides all three buttons; layoutPages repeats
		// it once pages exist.
		updateButtons();
		
		nextButton.addListener(new NextPageListener(this));
		prevButton.addListener(new PrevPageListener(this));
		closeButton.addListener(new ClosePageListener(this));
	}
	
	/**
	 * Example with 3 pages: at index 0 only next shows, at index 1 prev and next show, and at
	 * index 2 prev and close show. With a single page only close shows.
	 */
	final void updateButtons() {
		prevButton.visible = (pageIndex != 0);
		nextButton.visible = (pageIndex != pages.size() - 1) && (pages.size() > 1);
		closeButton.visible = (pageIndex == pages.size() - 1);
	}
	
	/**
	 * Must be called after pages change: every page gets the shared offset and the 492x246 size
	 * before its children update, and then button visibility is recomputed for the new page count.
	 */
	public void layoutPages() {
		for (int i = 0; i < pages.size(); i++) {
			CompositeSprite page = (CompositeSprite)pages.elementAt(i);
			page.position = pageOffset;
			page.width = pageSize.x;
			page.height = pageSize.y;
			page.updateChildren();
		}
		updateButtons();
	}
	
	public void addListener(NoticeListener aListener) {
		listeners.add(aListener);
	}
	
	@Override
	protected void draw(com.melvezo.comicsracing.render.Sprite camera) {
		if (visible) {
			background.render(camera);	
			((CompositeSprite)pages.elementAt(pageIndex)).render(camera);	
			
			prevButton.render(camera);
			nextButton.render(camera);
			closeButton.render(camera);
		}
	}

	@Override
	protected boolean onPress(Vector2D aPosition) {
		if (enabled) {
			// Buttons are tried in the order prev, next, close, and the first one that takes the
			// press wins; a press that misses all three still returns true while enabled.
			if (prevButton.press(aPosition)) {
				return true;
			}
			
			if (nextButton.press(aPosition)) {
				return true;
			}
			
			if (closeButton.press(aPosition)) {
				return true;
			}
			
			
		} else {
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean onDrag(Vector2D aPosition, Vector2D aDragDelta) {
		return false;
	}
	
	/**
	 * Listeners are told in the order they were added, and the onClosed hook runs after all of
	 * them.
	 */
	protected final void fireClosed() {
		NoticeEvent event = new NoticeEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			NoticeListener listener = (NoticeListener)listeners.get(i);
			listener.onNotice(event);
		}
		onClosed();
	}

	@Override
	protected boolean onRelease(Vector2D aPosition, Vector2D aDragDelta) {
		if (enabled) {
			// Mirrors onPress for releases, including returning true when no button takes the
			// release.
			if (prevButton.release(aPosition, aDragDelta)) {
				return true;
			}
			
			if (nextButton.release(aPosition, aDragDelta)) {
				return true;
			}
			
			if (closeButton.release(aPosition, aDragDelta)) {
				return true;
			}
			
			
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * An empty hook for subclasses, called last by fireClosed.
	 */
	protected void onClosed() {		
	}  
}
