/*
 * Draws text with a fixed-cell bitmap font. loadFont reads a binary font asset into per-byte
 * widths, texture-coordinate quads and one GL texture. The draw methods encode strings as Cp1251
 * and draw one glyph per byte. drawWrapped splits text with splitLines and then calls drawText,
 * which is drawRotated at zero degrees; drawEllipsized trims text with measureBytes and also ends
 * in drawText. The constructor only creates the texture, so loadFont must fill the glyphs before
 * any draw or measure call, and all GL work needs a current context.
 */
package com.melvezo.comicsracing.render;

import static android.opengl.GLES20.*;

import android.content.res.AssetManager;
import android.opengl.Matrix;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.DebugLog;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class BitmapFont
{	
	/**
	 * Sizes and spacings below are multiples of this: SMALL_SCALE 0.2, MEDIUM_SCALE 0.3,
	 * LARGE_SCALE 0.4, MARGIN 0.3, LINE_SPACING 0.32.
	 */
	public static final float BASE_SCALE = 0.25f;
	
	public static final float SMALL_SCALE = BASE_SCALE * 0.8f;
	public static final float MEDIUM_SCALE = BASE_SCALE * 1.2f;
	public static final float LARGE_SCALE = BASE_SCALE * 1.6f;
	
	public static final float MARGIN = BASE_SCALE * 1.2f;
	public static final float LINE_SPACING = BASE_SCALE * 1.28f;
	
	public static final float OUTLINE_WIDTH = BASE_SCALE * 1.6f;	
	public static final float SHADOW_OFFSET = BASE_SCALE * 1.6f;
	
	private static final int GLYPH_COUNT = 256;
	
	private AppServices app;
	
	private int textureWidth;
	private int textureHeight;
	
	private int cellWidth;
	private int cellHeight;
	
	private int columns;
	
	private Glyph[] glyphs;
	
	private int bitDepth;
	/**
	 * Byte value of the first character that has a cell in the texture; lower values get a width
	 * but no uv quad.
	 */
	private int firstChar;
	private int textureId;
	
	/**
	 * Widens a signed byte to 0..255 so it can index glyphs directly; for example -64 becomes 192.
	 */
	private int toUnsigned (byte data)
	{
		int value = data;
		
		return value < 0 ? value + 256 : value;
	}
	
	/**
	 * Reverses the byte order of a 32-bit int, because DataInputStream reads big-endian and the
	 * header ints are stored the other way round: bytes 00 01 00 00 read as 65536 and come back as
	 * 256.
	 */
	private int swapBytes (int value)
	{
		return  (value >>> 24) | (value << 24) | ((value << 8) & 0x00FF0000) | ((value >> 8 ) & 0x0000FF00);
	}
	
	/**
	 * Sums width times scale over the bytes. value is an int, so each addition truncates: two
	 * glyphs of width 10 at scale 0.25 give 2, then 4, not 5.
	 */
	private int measureBytes (byte[] data, float scale)
	{
		int value = 0;
		
		for (int i = 0 ; i < data.length ; ++i)
		{
			value += glyphs[toUnsigned(data[i])].width * scale;
		}
		
		return value;
	}
	
	public float scaledLineHeight (float scale)
	{
		return cellHeight * scale;
	}

	/**
	 * Same sum as measureBytes but bounded by the string's char count; Cp1251 writes one byte per
	 * encodable char. Returns 0 if the charset is unavailable.
	 */
	public int measureWidth (String text, float textSize)
	{
		int value = 0;
		try
		{
			byte[] data = text.getBytes("Cp1251");
			
			for (int i = 0 ; i < text.length() ; ++i)
			{
				value += glyphs[toUnsigned(data[i])].width * textSize;
			}			
		}
		catch (UnsupportedEncodingException e2) { }
		
		return value;
	}
	
	public BitmapFont ()
	{
		app = AppServices.getInstance();
		
		glyphs = new Glyph[GLYPH_COUNT];
		
		int[] generated = new int[1];
		
		glGenTextures(1, generated, 0);
		
		textureId = generated[0];
		
		glBindTexture(GL_TEXTURE_2D, textureId);
		{
			glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
			glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
			glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
			glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		}
	}
	
	/**
	 * Reads two magic bytes, then four byte-swapped ints (texture width and height, cell width and
	 * height), the bit depth, the first character and 256 width bytes. Then it reads width ×
	 * height × bitDepth/8 pixel bytes. A wrong magic returns quietly and leaves the font unloaded.
	 * Any IOException, including the bad-cell check, is logged rather than thrown.
	 */
	public void loadFont (final String inFile)
	{
		try 
		{	
			InputStream fontStream = app.context.getAssets().open(inFile, AssetManager.ACCESS_BUFFER);
			DataInputStream dataInput = new DataInputStream(fontStream);
			
			int magic1 = dataInput.readUnsignedByte();
			int magic2 = dataInput.readUnsignedByte();
			
			if (magic1 != 0xBF || magic2 != 0xF2)
			{
				dataInput.close();
				
				return;
			}
			
			textureWidth = swapBytes(dataInput.readInt());
			textureHeight = swapBytes(dataInput.readInt());

			cellWidth = swapBytes(dataInput.readInt());
			cellHeight = swapBytes(dataInput.readInt());
		 	
			if (cellWidth <= 0 || cellHeight <= 0)
			{
				throw new IOException ("Invalid header content");
			}
			
			columns = textureWidth / cellWidth;
			
			bitDepth = dataInput.readUnsignedByte();
			firstChar = dataInput.readUnsignedByte();
			
			for (int i = 0 ; i < glyphs.length ; ++i)
			{
				Glyph glyph = new Glyph(this);
				
				glyph.width = dataInput.readUnsignedByte();
			
				if (i >= firstChar)
				{
					// Cells are counted from firstChar left to right and then downward, with row
					// starting at 1. With a 256×256 atlas, 16×16 cells, firstChar 32 and 'A' (65),
					// the index is 33, giving column 1 and row 3. So u runs from 0.0625 to (16 +
					// width)/256 and v from 0.875 down to 0.8125.
					int column = ( i - firstChar ) % columns;
					int row = ( i - firstChar ) / columns + 1;
									
					/*
						0 1

						3 2
					*/
					
					glyph.uv = new VertexMesh(
						new Vector2D[] 
						{
							new Vector2D(0, 0),
							new Vector2D(1, 0),
							new Vector2D(1, 1),
							new Vector2D(0, 1)
						},
						new Vector2D[]
						{
							new Vector2D((float)(cellWidth * column) 
									/ textureWidth,
									(float)(textureHeight - cellHeight * (row - 1))
									/ textureHeight),
									
							new Vector2D((float)(cellWidth * column + glyph.width) 
									/ textureWidth,
									(float)(textureHeight - cellHeight * (row - 1))
									/ textureHeight),
									
							new Vector2D((float)(cellWidth * column + glyph.width) 
									/ textureWidth,
									(float)(textureHeight - cellHeight * (row))							
									/ textureHeight),
									
							new Vector2D((float)(cellWidth * column) 
									/ textureWidth,
									(float)(textureHeight - cellHeight * (row))
									/ textureHeight)
						},
						6);
				}
				
				glyphs[i] = glyph;
			}
			
			// Bit depths of 8, 24 and 32 give 1, 3 and 4 bytes per pixel. If the asset is shorter,
			// readFully throws an EOFException, which the catch below logs.
			final int count = textureHeight * textureWidth * (bitDepth / 8);
			
			byte[] data = new byte[count];		
			dataInput.readFully(data, 0, count);
			
			dataInput.close();
			
			ByteBuffer buffer = ByteBuffer.allocate(data.length);
			
			// Copying the last stored row first puts the file's first row at the high-v end of the
			// texture, which is where the v values above place row 1.
			final int rowSize = bitDepth/8*textureWidth;
			
			// rows are copied in reverse order
			for ( int i = textureHeight - 1 ; i >= 0 ; i-- )
			{
				buffer.put(data, rowSize * i, rowSize);
			}
			
			((Buffer) buffer).rewind();
			
			glBindTexture(GL_TEXTURE_2D, textureId);
		
			// Depths other than 32, 24 and 8 upload nothing, so the texture stays without an
			// image.
			switch (this.bitDepth)
			{
			case 32: glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, textureWidth, textureHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, buffer); break;
			case 24: glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB,  textureWidth, textureHeight, 0, GL_RGB,  GL_UNSIGNED_BYTE, buffer); break;
			case 8:  glTexImage2D(GL_TEXTURE_2D, 0, GL_ALPHA,textureWidth, textureHeight, 0, GL_ALPHA,GL_UNSIGNED_BYTE, buffer); break;
			}
		}
		catch (IOException ex)
		{
			DebugLog.error("LoadFont", ex);
		}
	}

	/**
	 * When the measured width exceeds maxLength, the method drops four trailing chars and appends
	 * "...", then drops one more char per try. "Championship" first becomes "Champion...". The
	 * last try is drawn even if it is still too wide. Too-long text of four chars or fewer draws
	 * as an empty string.
	 */
	public void drawEllipsized (String text, float textSize, float rotationDegrees, float maxLength, Vector2D location, Sprite worldCamera, Vector3D color, HAlign alignH)
	{
		try
		{
			if (text == null) text = "";
			
			byte[] data = text.getBytes("Cp1251");

			float length = measureBytes(data, textSize);
			
			String shown = text;
			
			if (length > maxLength)
			{
				String ellipsis = "...";
				
				shown = "";
				
				int n = 4;
				while (length > maxLength && text.length() - n > 0)
				{				
					shown = text.substring(0, text.length() - n);
					shown += ellipsis;
					
					data = shown.getBytes("Cp1251");
					
					length = measureBytes(data, textSize);
					
					n++;
				}
			}
			
			this.drawText(shown, textSize, location, worldCamera, color, alignH);
		}
		catch (UnsupportedEncodingException e2) {}
	}
	
	/**
	 * Each glyph's matrix translates to the pen, rotates about z, and scales the unit quad to
	 * width × textSize by cellHeight × textSize. It is then premultiplied by the camera's
	 * getVertices() times getTexCoords() and uploaded as "projection". The static Matrices arrays
	 * serve as scratch and are overwritten. Blending is left disabled at the end.
	 */
	public void drawRotated (String text, float textSize, float rotationDegrees, Vector2D location, Sprite worldCamera, Vector3D color, HAlign alignH)
	{
		if (text == null) text = "";
		
		ShaderPrograms.shaderProgram4.use();
		ShaderPrograms.shaderProgram4.setUniform("color", color.toArray());
		ShaderPrograms.shaderProgram4.bindTexture("sampler", textureId);
		
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
	
		{
			try
			{
				byte[] data = text.getBytes("Cp1251");

				// measure the line			
				
				float length = BitmapFont.this.measureBytes(data, textSize);
				
				// Alignment shifts the start along x by none, half or all of the measured width,
				// even when the text is rotated.
				switch (alignH)
				{
					case Center: length *= 0.5f; break;
					case Right : length *= 1.0f; break;
					default    : length *= 0.0f; break;
				}
				
				float offsetX = location.x - length;
				float offsetY = location.y;
				
				for (int i = 0 ; i < text.length() ; ++i)
				{
					int glyphIndex = toUnsigned(data[i]);
					
					glyphIndex -= firstChar;
					
					Matrix.setIdentityM(Matrices.projectionMatrix, 0);
					Matrix.setIdentityM(Matrices.viewMatrix, 0);
					
					Matrix.translateM(Matrices.projectionMatrix, 0, offsetX, offsetY, 0.0f);
					Matrix.rotateM(Matrices.projectionMatrix, 0, rotationDegrees, 0.0f, 0.0f, 1.0f);
					
					Matrix.scaleM(Matrices.projectionMatrix, 0, (glyphs[firstChar + glyphIndex].width) * textSize, cellHeight * textSize, 1);
					
					Matrix.multiplyMM(Matrices.modelMatrix, 0, worldCamera.getVertices(), 0, worldCamera.getTexCoords(), 0);		
					Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);		
	            	
					ShaderPrograms.shaderProgram4.setUniform("projection", Matrices.viewMatrix);
					
					glyphs[firstChar + glyphIndex].uv.draw();
				
					// The pen advances along the rotation: at 90 degrees cos is 0 and sin is 1, so
					// glyphs step along y only.
					offsetX += glyphs[firstChar + glyphIndex].width *
							textSize * Math.cos(MathUtils.toRadians(rotationDegrees));

					offsetY += glyphs[firstChar + glyphIndex].width *
							textSize * Math.sin(MathUtils.toRadians(rotationDegrees));
				}
			}
			catch (UnsupportedEncodingException e2)
			{
			}		
		}
		
		glDisable(GL_BLEND);
		
		ShaderPrograms.shaderProgram4.unuse();	
	}
	
	/**
	 * Consecutive lines step one line height, cellHeight × relativeSize, along y. With three
	 * lines, cellHeight 32 and size 0.25 the step is 8, so Center lifts the block by 8 and Bottom
	 * by 16.
	 */
	public void drawWrapped (String text, float relativeSize, Vector2D position0, float width, Sprite worldCamera, Vector3D color, HAlign alignH, VAlign alignV)
	{
		String[] lines = splitLines(text == null ? "" : text, relativeSize, width);
		float height = 0;
		
		switch (alignV)
		{
		// Top alignment keeps height at 0. Center moves the block by half of (line count − 1)
		// line heights, Bottom by the whole of it.
		case Center: height = (lines.length - 1) * 0.5f * cellHeight * relativeSize; break;	
		case Bottom: height = (lines.length - 1) * 1 * cellHeight * relativeSize;    break;
		}
		
		Vector2D pos = new Vector2D(position0);
		pos.y -= height;
		
		for (int i = 0 ; i < lines.length ; ++i)
		{
			drawText(lines[i], relativeSize, pos, worldCamera, color, alignH);
	        pos.y += cellHeight * relativeSize;	        
		}
	}
		
	public void drawText (String text, float textSize, Vector2D location, Sprite worldCamera, Vector3D color, HAlign alignH)
	{	
		drawRotated(text, textSize, 0, location, worldCamera, color, alignH);
	}
	
	/**
	 * Greedy wrap: each pass takes chars while their summed width fits, then cuts at the last
	 * space that follows a non-space and resumes after it. With glyphs 4 wide, scale 1 and width
	 * 20, "ab cd ef" gives "ab cd" and then "ef". If no such space was seen, the line ends at the
	 * overflow and splits the word. Empty lines are dropped.
	 */
	public String[] splitLines (String text, float scale, float width)
	{
		// Scanning the input text, divide it into lines of words that fits into
		// the specified width.
		
		// note: we assume that each word's length won't cross the border
		
		Vector<String> lines = new Vector<String>();
		
		try
		{
			byte[] data = text.getBytes("Cp1251");

			int offset = 0;
			
			while (offset < text.length()) 
			{
				String line = new String();
				
				// Find last space before overflow
				
				final int lineStart = offset;
				
				int nonSpaces = 0;
				int lastSpace = offset;
				
				// Seeding prevCh with the first char keeps a leading space from counting as a
				// break point.
				char prevCh = text.charAt(lineStart);
				
				float currentWidth = 0;
			
				for (int n = offset ; n < text.length() ; ++n)
				{					
					char ch = (char)toUnsigned(data[n]);
					
					if (ch == ' ' && prevCh != ' ')
					{
						lastSpace = n;
						nonSpaces++;
					}
					
					if (currentWidth + glyphs[toUnsigned(data[n])].width * scale > width)
					{
						if (nonSpaces != 0)
						{
							line = text.substring(lineStart, lastSpace);
							
							offset = lastSpace + 1;
						}
						break;
					}
					
					currentWidth += glyphs[toUnsigned(data[n])].width * scale;
										
					line += text.charAt(n);
					offset++;
				
					prevCh = ch;
				}
				
				if (line.length() > 0)
				{
					lines.add(line);
				}
			}
		}
		catch (UnsupportedEncodingException e2)
		{
		}
		
		String[] result = new String[lines.size()];
		
		for (int i = 0 ; i < lines.size() ; ++i)
		{
			result[i] = lines.get(i);
		}
		
		return result;
	}
}
