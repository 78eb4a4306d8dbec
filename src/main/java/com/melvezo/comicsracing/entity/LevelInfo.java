/*
 * Describes one level: its title, where its data sits inside an asset file under Levels, and saved
 * progress. The constructor loads that progress from a private ".levelstat" file, or creates fresh
 * progress when none is found. load() parses the level record into a LevelMap, turning tile and
 * background image names into textures through the scene manager. save() writes progress back to
 * the same stat file. Both file paths go through the AppServices singleton's context, so it must
 * be ready before a LevelInfo is built.
 */
package com.melvezo.comicsracing.entity;

import android.content.Context;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.DebugLog;
import com.melvezo.comicsracing.infrastructure.PageStats;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StreamReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LevelInfo {
    public String title;
    public int id;
    public String assetName;
    public PageStats progress;
    public int width;
    public int height;
    public float progressValue;
    public boolean finished;

    private int assetOffset;
    private String fileName;
    private AppServices app;

    /**
     * Appended to fileName to name the progress file that loadProgress reads and save writes.
     */
    private final String statSuffix = ".levelstat";
    private static final int BUFFER_SIZE = 128;
    /**
     * One scratch buffer shared by every instance for tile names in load(). A name longer than
     * BUFFER_SIZE bytes makes readFully throw IndexOutOfBoundsException, which the IOException
     * handler does not catch.
     */
    private static final byte[] nameBuffer = new byte[BUFFER_SIZE];

    public LevelInfo(int id, String title, String assetName, String fileName, int offset, int width, int height) {
        app = AppServices.getInstance();

        this.title = title;
        this.id = id;
        this.assetName = assetName;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.assetOffset = offset;
        // A missing or unreadable stat file yields null, and the default from createProgress is
        // used instead.
        this.progress = loadProgress();
        if(progress == null) {
            progress = createProgress();
        }
    }

    private PageStats createProgress() {
        return new PageStats(id, -1, Integer.MAX_VALUE, 0, 0, 0);
    }

    private PageStats loadProgress() {
        PageStats read = null;
        try {
            File file = app.context.getFileStreamPath(fileName + statSuffix);
            // Checking existence first keeps openFileInput from throwing FileNotFoundException for
            // a level that was never saved.
            if (!file.exists()) {
                return null;
            }
            FileInputStream fs = app.context.openFileInput(fileName + statSuffix);
            ObjectInputStream ois = new ObjectInputStream(fs);

            try {
                // Any exception ends the loop, including a ClassCastException from a non-PageStats
                // object, which leaves read at its previous value. save() writes a single object,
                // so a normal file yields that one.
                while (true) {
                    Object x = ois.readObject();
                    read = (PageStats) x;
                }
            } catch (Exception e) {
                // reading stops at the end of the stream; the last object read is kept
            }

            ois.close();
            fs.close();
        } catch (IOException e) {
            // An I/O failure is only logged. read stays null unless an object was already read, so
            // the constructor falls back to fresh progress.
            DebugLog.error("LoadProgress", e);
        }
        return read;
    }

    public LevelMap load() {
        InputStream in = null;
        try {
            in = app.context.getAssets().open(StreamReader.combinePath("Levels", fileName));
            in.skip(assetOffset);
            int width = StreamReader.readInt(in);
            int height = StreamReader.readInt(in);
            int gridCell = StreamReader.readInt(in);
            // Tile counts round up to whole 512-pixel tiles: a width of 1300 gives ceil(2.54) = 3
            // columns.
            int tilesX = (int) Math.ceil(width / 512f);
            int tilesY = (int) Math.ceil(height / 512f);
            int tileIds[][] = new int[tilesY][tilesX];
            for (int y = 0; y < tilesY; y++) {
                for (int x = 0; x < tilesX; x++) {
                    // Each tile name is an int byte length followed by that many bytes, decoded
                    // with the platform default charset. The texture is then loaded from "Levels/"
                    // plus that name.
                    int len = StreamReader.readInt(in);
                    // A fresh DataInputStream wraps in only to get readFully, which reads exactly
                    // len bytes or throws EOFException.
                    new DataInputStream(in).readFully(nameBuffer, 0, len);
                    String asset = new String(nameBuffer, 0, len);
                    tileIds[y][x] = app.sceneManager.createAssetTexture("Levels/" + asset, true, true);
                }
            }

            // Each segment is four ints: start x, start y, end x, end y. The start line, finish
            // line and checkpoints below use the same layout.
            int segmentCount = StreamReader.readInt(in);
            Segment segments[] = new Segment[segmentCount];
            for (int n = 0; n < segments.length; n++) {
                int startX = StreamReader.readInt(in);
                int startY = StreamReader.readInt(in);
                int endX = StreamReader.readInt(in);
                int endY = StreamReader.readInt(in);
                segments[n] = new Segment(new Vector2D(startX, startY), new Vector2D(endX, endY));
            }

            int startLineStartX = StreamReader.readInt(in);
            int startLineStartY = StreamReader.readInt(in);
            int startLineEndX = StreamReader.readInt(in);
            int startLineEndY = StreamReader.readInt(in);

            int finishLineStartX = StreamReader.readInt(in);
            int finishLineStartY = StreamReader.readInt(in);
            int finishLineEndX = StreamReader.readInt(in);
            int finishLineEndY = StreamReader.readInt(in);

            Segment startLine = new Segment(new Vector2D(startLineStartX, startLineStartY), new Vector2D(
                    startLineEndX, startLineEndY));
            Segment finishLine = new Segment(new Vector2D(finishLineStartX, finishLineStartY), new Vector2D(
                    finishLineEndX, finishLineEndY));

            int checkpointCount = StreamReader.readInt(in);
            Segment checkpoints[] = new Segment[checkpointCount];

            for (int n = 0; n < checkpoints.length; n++) {
                int startX = StreamReader.readInt(in);
                int startY = StreamReader.readInt(in);
                int endX = StreamReader.readInt(in);
                int endY = StreamReader.readInt(in);
                checkpoints[n] = new Segment(new Vector2D(startX, startY), new Vector2D(endX, endY));
            }

            // The file stores one more offset than there are checkpoints: 3 checkpoints mean 4
            // floats follow.
            int offsetCount = checkpointCount + 1;
            float offsets[] = new float[offsetCount];

            for (int n = 0; n < offsets.length; n++) {
                float value = StreamReader.readFloat(in);

                offsets[n] = value;
            }

            // width / gridCell is integer division, so it is already rounded down before
            // Math.ceil: 1300 / 512 gives 2. A gridCell of 0 throws ArithmeticException, which the
            // IOException handler does not catch.
            int stepsX = (int) Math.ceil(width / gridCell);
            int stepsY = (int) Math.ceil(height / gridCell);

            // Unlike tileIds, occupied is indexed [x][y]. The loops read it column by column, so
            // the file stores all y values for x = 0 first.
            boolean occupied[][] = new boolean[stepsX][stepsY];

            for (int x = 0; x < stepsX; x++) {
                for (int y = 0; y < stepsY; y++) {
                    occupied[x][y] = StreamReader.readBoolean(in);
                }
            }

            int wallsCount = StreamReader.readInt(in);
            Slot walls[] = new Slot[wallsCount];
            for (int n = 0; n < walls.length; n++) {
                walls[n] = new Slot();
                walls[n].lane = new Segment();
                walls[n].lane.start = new Vector2D();
                walls[n].lane.end = new Vector2D();

                // Each wall record is a lane index followed by the four coordinates of its lane
                // segment.
                walls[n].laneIndex = StreamReader.readInt(in);
                walls[n].lane.start.x = StreamReader.readInt(in);
                walls[n].lane.start.y = StreamReader.readInt(in);
                walls[n].lane.end.x = StreamReader.readInt(in);
                walls[n].lane.end.y = StreamReader.readInt(in);
            }

            String texture = assetName;
            int backgroundId = app.sceneManager.createAssetTexture("Levels/" + texture, false, false);
            // gridCell becomes the map's cellSize. The texture ids created above are handed to the
            // map, whose unload() deletes them.
            return new LevelMap(id, width, height, gridCell, tileIds, segments, startLine, finishLine, checkpoints,
                    offsets, occupied, walls, backgroundId);
        } catch (IOException e) {
            DebugLog.error("LevelInfo.Load", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more can be done here
                }
            }
        }
    }

    public void save() {
        try {
            // MODE_PRIVATE replaces any earlier stat file, so after a successful save it holds the
            // single PageStats that loadProgress reads back.
            FileOutputStream fs = app.context.openFileOutput(fileName + statSuffix, Context.MODE_PRIVATE);
            ObjectOutputStream ous = new ObjectOutputStream(fs);
            ous.writeObject(progress);
            ous.close();
            fs.close();
        } catch (IOException e) {
            DebugLog.error("SaveProgress", e);
        }
    }
}
