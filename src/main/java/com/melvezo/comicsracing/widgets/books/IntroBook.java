/*
 * Tutorial dialog built page by page in the constructor. Each CompositeSprite page gets a blue,
 * top-left aligned Label of localized text at (15, 10) with width 462, and every page except f1
 * adds an illustration from Textures.trainingSprites. Pages a1 to f2 use indices 0 to 5, with
 * index 4 shown on both e1 and e2. The closing hook records in the config that the intro has been
 * shown.
 */
package com.melvezo.comicsracing.widgets.books;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.widgets.BookDialog;
import com.melvezo.comicsracing.widgets.CompositeSprite;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.Sprite;

/**
 * Eight-page book where most pages pair a text label with an illustration from
 * Textures.trainingSprites.
 */
public class IntroBook extends BookDialog
{
	/**
	 * Page size: illustrations sit at x = SIZE/4 = 128, and labels get width SIZE - 2 * PAD_X =
	 * 462.
	 */
	private final static int SIZE = 512;
	private final static int PAD_X = 25;
	private final static int PAD_Y = 25;
	private final static int PAD = 10;
	
	public IntroBook()
	{
		CompositeSprite a1 = new CompositeSprite();
		a1.children.add(
				new Label(StringResources.getString(R.string.book_intro_p1),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		// The first two illustrations are 256 by 137; the next four are 256 by 150.
		a1.children.add(
				new Sprite(
						Textures.trainingSprites[0],
						new Vector2D(SIZE/4,70),
						new Vector2D(256,137),
						0
				)
		);

		CompositeSprite b1 = new CompositeSprite();
		b1.children.add(
				new Label(StringResources.getString(R.string.book_intro_p2),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		b1.children.add(
				new Sprite(
						Textures.trainingSprites[1],
						new Vector2D(SIZE/4,70),
						new Vector2D(256,137),
						0
				)
		);
		
		CompositeSprite c1 = new CompositeSprite();
		c1.children.add(
				new Label(StringResources.getString(R.string.book_intro_p3),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		// The trainingSprites index rises by one per page from a1 through e1.
		c1.children.add(
				new Sprite(
						Textures.trainingSprites[2],
						new Vector2D(SIZE/4,70),
						new Vector2D(256,150),
						0
				)
		);

		CompositeSprite d1 = new CompositeSprite();
		d1.children.add(
				new Label(StringResources.getString(R.string.book_intro_p4),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		d1.children.add(
				new Sprite(
						Textures.trainingSprites[3],
						new Vector2D(SIZE/4,70),
						new Vector2D(256,150),
						0
				)
		);
		
		CompositeSprite e1 = new CompositeSprite();
		e1.children.add(
				new Label(StringResources.getString(R.string.book_intro_p5),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		e1.children.add(
				new Sprite(
						Textures.trainingSprites[4],
						new Vector2D(SIZE/4,70),
						new Vector2D(256,150),
						0
				)
		);
		
		// Second page of the e pair; it repeats trainingSprites[4] beside different text.
		CompositeSprite e2 = new CompositeSprite();
		e2.children.add(
				new Label(StringResources.getString(R.string.book_intro_p6),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		e2.children.add(
				new Sprite(
						Textures.trainingSprites[4],
						new Vector2D(SIZE/4,70),
						new Vector2D(256,150),
						0
				)
		);
		
		// Text-only page: no illustration is added to f1.
		CompositeSprite f1 = new CompositeSprite();
		f1.children.add(
				new Label(StringResources.getString(R.string.book_intro_p7),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		
		CompositeSprite f2 = new CompositeSprite();
		f2.children.add(
				new Label(StringResources.getString(R.string.book_intro_p8),
						  					new Vector2D(15, 10),
						  					SIZE - 2 * PAD_X,
						  					HAlign.Left, VAlign.Top,
						  					0.30f,
						  					Colors.blue
									 )
		);
		// The last illustration sits slightly higher, at y 60, and is 256 by 138.
		f2.children.add(
				new Sprite(
						Textures.trainingSprites[5],
						new Vector2D(SIZE/4,60),
						new Vector2D(256,138),
						0
				)
		);
		
		// Append order sets page order; the local names only group pages and do not affect it.
		pages.add(a1);
		pages.add(b1);
		pages.add(c1);
		pages.add(d1);
		pages.add(e1);
		pages.add(e2);
		pages.add(f1);
		pages.add(f2);
	}

	@Override
	protected void onClosed()
	{
		AppServices.getInstance().config.setIntroShown(true);
	}
}
