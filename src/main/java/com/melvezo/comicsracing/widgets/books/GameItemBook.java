/*
 * Four text-only pages, a1 to d1, each a CompositeSprite with one blue, top-left aligned Label of
 * localized text at (15, 10) and width 462. They are appended to pages only after all four are
 * built, and that append order is their order in the list. Closing the book sets the start-book
 * flag in the config, the same flag StartBook sets, so closing either book sets that single flag.
 */
package com.melvezo.comicsracing.widgets.books;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.widgets.BookDialog;
import com.melvezo.comicsracing.widgets.CompositeSprite;
import com.melvezo.comicsracing.widgets.Label;

public class GameItemBook extends BookDialog
{
	private final static int SIZE = 512;
	private final static int PAD_X = 25;
	private final static int PAD_Y = 25;
	private final static int PAD = 10;
	
	public GameItemBook()
	{
		CompositeSprite a1 = new CompositeSprite();
		a1.children.add(
				new Label(StringResources.getString(R.string.book_gameitem_p1),
						  new Vector2D(15, 10),
						  SIZE - 2 * PAD_X,
						  HAlign.Left, VAlign.Top,
						  0.30f,
						  Colors.blue
						  )
		);

		CompositeSprite b1 = new CompositeSprite();
		b1.children.add(
				new Label(StringResources.getString(R.string.book_gameitem_p2),
						  new Vector2D(15, 10),
						  SIZE - 2 * PAD_X,
						  HAlign.Left, VAlign.Top,
						  0.30f,
						  Colors.blue
						  )
		);
		
		CompositeSprite c1 = new CompositeSprite();
		c1.children.add(
				new Label(StringResources.getString(R.string.book_gameitem_p3),
						  new Vector2D(15, 10),
						  SIZE - 2 * PAD_X,
						  HAlign.Left, VAlign.Top,
						  0.30f,
						  Colors.blue
						  )
		);

		CompositeSprite d1 = new CompositeSprite();
		d1.children.add(
				new Label(StringResources.getString(R.string.book_gameitem_p4),
						  new Vector2D(15, 10),
						  SIZE - 2 * PAD_X,
						  HAlign.Left, VAlign.Top,
						  0.30f,
						  Colors.blue
						  )
		);
		
		// The order of these adds is the page order; the blank line between them has no effect.
		pages.add(a1);
		pages.add(b1);
		
		pages.add(c1);
		pages.add(d1);
	}

	@Override
	protected void onClosed()
	{
		AppServices.getInstance().config.setStartBookShown(true);
	}
}
