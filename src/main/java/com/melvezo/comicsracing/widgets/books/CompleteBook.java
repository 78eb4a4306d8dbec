/*
 * Two-page dialog in which each page is a CompositeSprite holding a blue, top-left aligned Label
 * of localized text. The second page also holds an illustration. Pages sit in the order they are
 * added to pages, and closing the dialog records in the config that this book has been shown.
 */
package com.melvezo.comicsracing.widgets.books;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.widgets.BookDialog;
import com.melvezo.comicsracing.widgets.CompositeSprite;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.Sprite;

public class CompleteBook extends BookDialog
{
	/**
	 * Page size; labels get width SIZE - 2 * PAD_X = 462.
	 */
	private final static int SIZE = 512;
	private final static int PAD_X = 25;
	private final static int PAD_Y = 25;
	private final static int PAD = 10;
	
	public CompleteBook()
	{
		CompositeSprite p1 = new CompositeSprite();
		p1.children.add(
				new Label(StringResources.getString(R.string.book_complete_p1),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		
		CompositeSprite p2 = new CompositeSprite();
		p2.children.add(
				new Label(StringResources.getString(R.string.book_complete_p2),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		// Illustration placed at (128, 70) and sized 256 by 256, half of SIZE each way.
		p2.children.add(
				new Sprite(
						Textures.trainingSprites[2],
						new Vector2D(SIZE/4,70),
						new Vector2D(SIZE/2, SIZE/2),
						0
				)
		);
		
		pages.add(p1);
		pages.add(p2);
	}

	@Override
	protected void onClosed()
	{
		AppServices.getInstance().config.setCompleteBookShown(true);
	}
}
