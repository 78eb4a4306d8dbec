/*
 * Shows the player's friends four per page, each row an avatar, name, track title, status text and
 * join button, placed 40 units below the row before it. friendIds is set before layout;
 * buildLayout and the prev/next handlers request status for the current page, and
 * FriendStatusCallback fills the rows through setFriendEntries. Avatar downloads run on a
 * two-thread pool, wait in pendingLookups and are applied in onGesture, and their textures are
 * cached in friendIconIndex. A join button passes its tagged game id to a join request, and onStop
 * cancels downloads and deletes the cached textures.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.entity.Metadata;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.infrastructure.requests.GetFriendStatusRequest;
import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.math.Vector2D;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FriendsScreen extends BaseScene {
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_WAITING = 1;
    private static final int STATUS_IN_GAME = 2;
    private static final int STATUS_OFFLINE = 3;
    private static final int STATUS_AWAY = 4;
    
    /**
     * At most two avatar downloads run at once; further FriendLookupTasks wait in the fixed pool's
     * queue.
     */
    private static final int THREAD_POOL_SIZE = 2;
    private static final int FRIENDS_PER_PAGE = 4;
    /**
     * Row i sits at its base y plus 40*i, so the name label of row 3 is at y 40 + 120 = 160.
     */
    private static final int ROW_SPACING = 40;
    
    private static final Vector2D AVATAR_POS = new Vector2D(15.0f, 40f);
    private static final Vector2D AVATAR_SIZE = new Vector2D(32.0f, 32.0f);
    
    private static final Vector2D NAME_POS = new Vector2D(50.0f, 40f);
    private static final Vector2D SCORE_POS = new Vector2D(170.0f, 40f);
    private static final Vector2D STATUS_POS = new Vector2D(340.0f, 40f);
    private static final Vector2D JOIN_POS = new Vector2D(450.0f, 40f);    
    private static final Vector2D JOIN_SIZE = new Vector2D(32.0f, 32.0f);
    
    private String[] friendIds;
    private ListButton prevButton;
    private ListButton nextButton;
    private int pageIndex = 0;
    /**
     * Avatar downloads not yet applied: FriendStatusCallback adds to it, onGesture removes
     * finished ones, and onStop cancels whatever remains.
     */
    Vector pendingLookups = new Vector();
    ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    /**
     * Maps a request's name to its texture id so an avatar is downloaded once; onStop deletes
     * every texture it holds.
     */
    HashMap friendIconIndex = new HashMap();
   
    private Label[] nameLabels = new Label[FRIENDS_PER_PAGE];
    private Label[] scoreLabels = new Label[FRIENDS_PER_PAGE];
    private Label[] statusLabels = new Label[FRIENDS_PER_PAGE];
    private Sprite[] avatars = new Sprite[FRIENDS_PER_PAGE];
    private ListButton[] joinButtons = new ListButton[FRIENDS_PER_PAGE];    
    
    public FriendsScreen(GameRenderer renderer) {
        super(renderer);
    
        // All row widgets are built once here and start hidden; buildLayout adds them to sprites
        // and setFriendEntries fills and shows them.
        for(int i = 0;i<FRIENDS_PER_PAGE;i++) {
            avatars[i] = new Sprite(0, new Vector2D(AVATAR_POS.x, AVATAR_POS.y + ROW_SPACING * i), AVATAR_SIZE, 0f);
            nameLabels[i] = new Label("", new Vector2D(NAME_POS.x, NAME_POS.y + ROW_SPACING * i), 120.0f, HAlign.Left, 0.3f, Colors.blue);
            scoreLabels[i] = new Label("", new Vector2D(SCORE_POS.x, SCORE_POS.y + ROW_SPACING * i), 120.0f, HAlign.Left, 0.3f, Colors.blue);
            statusLabels[i] = new Label("", new Vector2D(STATUS_POS.x, STATUS_POS.y + ROW_SPACING * i), 120.0f, HAlign.Left, 0.3f, Colors.blue);
            joinButtons[i] = new ListButton("", new Vector2D(JOIN_POS.x, JOIN_POS.y + ROW_SPACING * i), 100.0f, 30.0f, Textures.startButton, Vector2D.Zero, JOIN_SIZE, 0.3f, Colors.blue);
            nameLabels[i].rotated = true;
            joinButtons[i].state = ClickMode.Normal;
            // Every join button gets its own JoinListener, which reads the clicked button from the
            // event, so the row is identified by the button's tag.
            joinButtons[i].addListener(new JoinListener(this));
            avatars[i].visible = false;
            nameLabels[i].visible = false;
            scoreLabels[i].visible = false;
            statusLabels[i].visible = false;
            joinButtons[i].visible = false;
        }
       
    }
    
    /**
     * The tag holds the friend's gameId written by setFriendEntries; it is unboxed and sent as the
     * request id, and JoinGameCallback3 stores it as tracker.gameId.
     */
    void joinGame(ListButton button) {
        final int trackId = (Integer)button.tag;
        
        app.profile.joinGameAsync(new JoinGameRequest(trackId), new JoinGameCallback3(this, trackId));
    }
    
    /**
     * Sends only the current page's ids: the slice starts at pageIndex*4 and holds min(4,
     * remaining) ids, so 10 friends on page 2 gives ids 8 and 9. friendIds must be set first.
     */
    private void requestFriendStatus() {
        String[] page = new String[Math.min(FRIENDS_PER_PAGE, friendIds.length - pageIndex * FRIENDS_PER_PAGE)]; 
        
        for(int i = 0;i<page.length;i++) {
            page[i] = friendIds[pageIndex * FRIENDS_PER_PAGE + i];
        }
        
        app.profile.getFriendStatusAsync(new GetFriendStatusRequest(page), new FriendStatusCallback(this));
    }
    
    /**
     * Stepping back always leaves a later page, so next is shown again, and prev hides once page 0
     * is reached.
     */
    final void prevPage() {     
        pageIndex--;
        prevButton.visible = true;
        nextButton.visible = true;
        
        if(pageIndex == 0) {
            prevButton.visible = false;
        }
        
        requestFriendStatus();
    }
    
    /**
     * The last page index is ceil(n/4)-1: 10 friends give ceil(2.5)-1 = 2, so reaching page 2
     * hides next; 8 friends give 1.
     */
    final void nextPage() {
        pageIndex++;
        nextButton.visible = true;
        prevButton.visible = true;
        
        // Hide the next button on the last page
        if(pageIndex >= Math.ceil((float)friendIds.length / (float)FRIENDS_PER_PAGE) - 1) {
            nextButton .visible = false;
        }
       
        requestFriendStatus();                         
    }
   
    @Override
    protected void buildLayout() {
        // The background sprite below uses these two camera values as its width and height.
        float width = camera.getAlpha();
        float height = camera.getX();
        
        Label title = new Label(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_multiplayer_friends), new Vector2D(10,5.0f), HAlign.Left, 0.4f, Colors.blue);
        
        prevButton = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_prev_page), new Vector2D(15,207.0f), 150.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        nextButton = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_next_page), new Vector2D(360,207.0f), 150.0f, 64.0f, Textures.nextButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        
        ListButton backButton = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_back), new Vector2D(268,207.0f), 94.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        
        backButton.labelOffset = new Vector2D(1,1);
        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32,20);
               
        prevButton.labelOffset = new Vector2D(1,1);
        prevButton.state = ClickMode.Normal;
        prevButton.contentOffset = new Vector2D(32,20);
        
        nextButton.labelOffset = new Vector2D(1,1);
        nextButton.state = ClickMode.Normal;
        nextButton.contentOffset = new Vector2D(32,20);
        
        Sprite background = new Sprite(Textures.blackMenuBackground, Vector2D.Zero, new Vector2D(width, height), 0);
                    
        // Clearing first lets buildLayout run again without adding the widgets twice.
        sprites.clear();
        sprites.add(background);
        sprites.add(title);
        
        sprites.add(prevButton);
        sprites.add(nextButton);
        sprites.add(backButton);
               
        for(int i = 0;i<FRIENDS_PER_PAGE;i++) {
            sprites.add(avatars[i]);
            sprites.add(nameLabels[i]);
            sprites.add(scoreLabels[i]);
            sprites.add(statusLabels[i]);
            sprites.add(joinButtons[i]);
        }
        
        prevButton.addListener(new PrevPageListener(this));
        nextButton.addListener(new NextPageListener(this));
        backButton.addListener(new FriendsBackListener(this));
        
        // Prev starts hidden; next shows only when there are more than four ids, so five ids give
        // a second page holding one friend.
        prevButton.visible = false;
        nextButton.visible = friendIds != null && friendIds.length > FRIENDS_PER_PAGE;
        
        requestFriendStatus();    
    }
    
    /**
     * Fills the first entries.length rows and hides the rest, so a last page of two friends shows
     * rows 0 and 1 only; entries may hold at most four items. Join shows only where canJoin is
     * set, and its tag keeps the gameId that joinGame reads.
     */
    public void setFriendEntries(Metadata[] entries) {            
        
        for(int i=0;i<entries.length;i++) {
            avatars[i].textureUnit = entries[i].avatarTexture;
            nameLabels[i].text = entries[i].playerName;
            scoreLabels[i].text = entries[i].trackName;
            statusLabels[i].text = entries[i].statusText;
            joinButtons[i].tag = entries[i].gameId;            
            
            avatars[i].visible = true;
            nameLabels[i].visible = true;
            scoreLabels[i].visible = true;
            statusLabels[i].visible = true;
            joinButtons[i].visible = entries[i].canJoin;
        }
        
        for(int i=entries.length;i<FRIENDS_PER_PAGE;i++) {
            avatars[i].visible = false;
            nameLabels[i].visible = false;
            scoreLabels[i].visible = false;
            statusLabels[i].visible = false;
            joinButtons[i].visible = false;
        }
        
    }
    
    public void setFriendIds(String[] friendIds) {
        this.friendIds = friendIds;        
    }
    
    @Override
    protected float getDesignWidth() {
        return 512f;
    }

    @Override
    protected float getDesignHeight() {
        return 256f;
    }
    
    @Override
    public void onPause() {   
    }
    
    @Override
    public void onResume() {
    }
   
    @Override
    public void onGesture(FrameTimer elapsed) {
        int i = 0;
      
        // Apply avatars whose background download has finished
        while(i < pendingLookups.size()) {
            FriendLookup l = (FriendLookup)pendingLookups.elementAt(i);            
     
            // isLoaded is polled without blocking; load runs on a pool thread, but apply is called
            // only here.
            if(l.request.isLoaded()) {
                l.request.apply();
                // Removal shifts later items down, so i advances only when nothing was removed;
                // otherwise the next lookup would be skipped.
                pendingLookups.remove(l);
                // l.index is the page row recorded when the download was queued.
                avatars[l.index].textureUnit = l.request.textureId;
                // Storing it under getName lets FriendStatusCallback reuse the texture later and
                // lets onStop delete it.
                friendIconIndex.put(l.request.getName(), l.request.textureId);                
            } else { 
                
                i++;
            }
        }
            
        super.onGesture(elapsed);
    }
    
    @Override
    public void onStop() {
        // cancel(true) interrupts downloads still running and stops queued ones from starting; the
        // lookups stay in the list.
        for(int i=0;i<pendingLookups.size();i++) {
            FriendLookup l = (FriendLookup)pendingLookups.elementAt(i);   
            l.future.cancel(true);
        }
        
        // Release the downloaded avatar textures
        for(Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>)friendIconIndex.entrySet()) {
            app.sceneManager.deleteTexture(entry.getValue()); 
        }
    }
}
