/*
 * Loads a level pack from the Levels asset folder. loadPages reads the list file named by
 * thumbnail, one level file name per line, and parses each level file's header into a LevelInfo
 * stored in pages under that level's id. getPageCount loads the texture named by path and returns
 * its texture id.
 */
package com.melvezo.comicsracing.infrastructure;

import android.content.Context;
import android.content.res.AssetManager;

import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.loading.TextureFromAssetsUnitOfWork;
import com.melvezo.comicsracing.matrix.StreamReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class LevelPackLoader extends Chapter {

	public LevelPackLoader(String title, String path, String thumbnail) {
		super(title, path, thumbnail);
	}

	/**
	 * Reads the header in this order: id, name length, name bytes, path length, path bytes, width,
	 * height. The strings use the platform default charset, and any IOException, including a file
	 * shorter than its length fields claim, returns null.
	 */
	private LevelInfo loadLevelInfo(Context context, String levelFile) {
		LevelInfo result = null;
		try {
			InputStream s = context.getAssets().open(
					StreamReader.combinePath("Levels", levelFile));
			int id = StreamReader.readInt(s);
			int length = StreamReader.readInt(s);
			byte[] bytes = new byte[length];
			new DataInputStream(s).readFully(bytes);
			String name = new String(bytes);
			int pathLength = StreamReader.readInt(s);
			bytes = new byte[pathLength];
			new DataInputStream(s).readFully(bytes);
			String path = new String(bytes);
			int width = StreamReader.readInt(s);
			int height = StreamReader.readInt(s);
			s.close();
			// byte offset right after the path string: id and two length fields plus both strings
			result = new LevelInfo(id, name, path, levelFile, pathLength + (length + 8 + 4), width, height);
		} catch (IOException e) {
			DebugLog.error("LoadLevelInformation", e);
		}
		return result;
	}

	@Override
	public int getPageCount() {

		TextureFromAssetsUnitOfWork textureUnitOfWork = new TextureFromAssetsUnitOfWork(
				"preview", StreamReader.combinePath("Levels", this.path), true,
				true);
		textureUnitOfWork.load();
		textureUnitOfWork.apply();
		return textureUnitOfWork.textureId;
	}

	@Override
	public void loadPages(Context context) {
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(StreamReader.combinePath("Levels",
					this.thumbnail));
			Scanner s = new Scanner(is);
			while (s.hasNext()) {
				String line = s.nextLine();
				LevelInfo li = loadLevelInfo(context, line);
				// loadLevelInfo returns null on an IOException, so such a level is skipped.
				if (li != null) {
					this.pages.put(li.id, li);
				}
			}
			s.close();
		} catch (IOException e) {
			DebugLog.error("LoadPack", e);
		}

	}

}
