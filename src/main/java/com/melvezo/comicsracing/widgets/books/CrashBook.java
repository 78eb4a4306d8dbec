/*
 * Single-page dialog showing the localized crash text as a blue label at (15, 10) with width 462
 * (SIZE - 2 * PAD_X). Closing it records in the config that the crash book has been shown.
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

public class CrashBook extends BookDialog
{
	private final static int SIZE = 512;
	private final static int PAD_X = 25;
	private final static int PAD_Y = 25;
	private final static int PAD = 10;
	
	public CrashBook()
	{
		CompositeSprite a1 = new CompositeSprite();
		a1.children.add(
				new Label(StringResources.getString(R.string.book_crash_p1),
						  new Vector2D(15, 10),
						  SIZE - 2 * PAD_X,
						  HAlign.Left, VAlign.Top,
						  0.30f,
						  Colors.blue
						  )
		);
		
		// The only page added, so the book has exactly this one page.
		pages.add(a1);
	}

	@Override
	protected void onClosed()
	{
		AppServices.getInstance().config.setCrashBookShown(true);
	}
}
