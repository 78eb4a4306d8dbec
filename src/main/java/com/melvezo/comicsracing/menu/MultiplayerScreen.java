/*
 * Builds the multiplayer hub screen and starts registering the player with the profile service
 * while registered is false. Its buttons go through small listener classes: find and create fade
 * to MultiplayerMenu2 and MultiplayerMenu, and back calls activity.requestUpdate. openFriends,
 * openProfile and finishActivity are package-visible entry points that load friend entries or
 * launch Scoreloop activities through the app context, and onStop closes the session.
 */
package com.melvezo.comicsracing.menu;

import android.content.Intent;

import com.scoreloop.client.android.ui.GameItemsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.TextLabel;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.infrastructure.requests.CloseSessionRequest;
import com.melvezo.comicsracing.infrastructure.requests.RegisterUserRequest;
import com.melvezo.comicsracing.math.Vector2D;

public class MultiplayerScreen extends BaseScene {
    /**
     * While false, buildLayout shows initLabel and starts registration again on every rebuild.
     */
    boolean registered = false;
    /**
     * Kept as a field so it outlives buildLayout; its visibility matches registered at layout
     * time.
     */
    TextLabel initLabel;  

    public MultiplayerScreen(GameRenderer renderer) {
        super(renderer);
    }

    /**
     * Calls requestSettle, then launches the Scoreloop game-items activity with gameItemsMode 0
     * and viewFlags 0|4 = 4.
     */
    final void finishActivity() {
        activity.requestSettle();

        final Intent intent = new Intent(app.context, GameItemsScreenActivity.class);

        final Integer noFlags = 0;

        int viewFlags = noFlags.intValue() | 4;

        intent.putExtra("gameItemsMode", 0);
        intent.putExtra("viewFlags", viewFlags);

        app.context.startActivity(intent);             
    }
    
    /**
     * A user must be loaded before registering, so when the inventory has none loadRank runs first
     * with a ScoreSubmitHandler; otherwise registerUser is called at once.
     */
    private void ensureRegistered() {
        if (!app.inventory.isUserLoaded()) {
            app.inventory.loadRank(new ScoreSubmitHandler(this));
        }
        else {
            registerUser();
        }
    }
    
    /**
     * Sends tracker.userId in a RegisterUserRequest, and the reply goes to a RegisterUserHandler
     * for this screen.
     */
    final void registerUser() {
        app.profile.registerUserAsync(new RegisterUserRequest(app.tracker.userId), new RegisterUserHandler(this));
    }
    
    /**
     * Called from onStop, so each time the screen stops a CloseSessionRequest is sent, with
     * CloseSessionHandler taking the reply.
     */
    private void closeSession() {
        app.profile.closeSessionAsync(new CloseSessionRequest(), new CloseSessionHandler(this));
    }
       
    final void openFindGame() {
        MultiplayerMenu2 multy = new MultiplayerMenu2(activity);
        
        fadeTo(multy);
    }
    
    final void openCreateGame() {
        MultiplayerMenu multy = new MultiplayerMenu(activity);
        
        fadeTo(multy);
    }    
    
    /**
     * Does not switch screens itself: loadEntries calls SessionReadyCallback, which builds the
     * FriendsScreen from the inventory keys and fades to it.
     */
    final void openFriends() {
        app.inventory.loadEntries(new SessionReadyCallback(this));
    }    
    
    /**
     * requestSettle is called before the Scoreloop profile activity starts, the same order
     * finishActivity uses.
     */
    final void openProfile() {
        activity.requestSettle();  
        
        final Intent profileIntent = new Intent(app.context, ProfileScreenActivity.class);
        
        app.context.startActivity(profileIntent);
    }
    
    @Override
    protected void buildLayout() {
        // Clearing first lets buildLayout run repeatedly without duplicating widgets.
        sprites.clear();
        
        float width = camera.getAlpha();
        float height = camera.getX();
        
        Sprite background = new Sprite(Textures.multiplayerBackground, Vector2D.Zero, new Vector2D(width, height), 0);
    
        Label title = new Label(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_multyplayer), new Vector2D(10, 5.0f), HAlign.Left, 0.4f, Colors.blue);
        // Find, create, friends and profile use no texture (0) and sit at x 256, 40 units apart
        // from y 65 down to y 185.
        ListButton find = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_findgame), new Vector2D(256, 65.0f), 220, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
        ListButton create = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_creategame), new Vector2D(256, 105.0f), 220, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
        ListButton friends = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_frineds), new Vector2D(256, 145.0f), 220, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
        ListButton profile = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_profile), new Vector2D(256, 185.0f), 220, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
        ListButton back = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_back), new Vector2D(408,207.0f), 94.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        
        String userName = app.tracker.userName;
        Label username = new Label(userName, new Vector2D(390.0f, 35.0f), 60.0f, HAlign.Right, VAlign.Top, 0.3f, Colors.crimson);
        Sprite testSprite = new Sprite(Textures.scoreloopIcon, new Vector2D(450, 35.0f), new Vector2D(18, 18), 0.0f);
           
        ListButton shopButton = new ListButton(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_shop), new Vector2D(450, 2.0f), 236, 35.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.3f, Colors.blue);
        
        shopButton.alignment = HAlign.Center;
        
        initLabel = new TextLabel(com.melvezo.comicsracing.matrix.StringResources.getString(R.string.menu_multiplayer_initializing), 0.4f, Colors.blue);
        initLabel.visible = !registered;
      
        find.state = ClickMode.Multiple;
        create.state = ClickMode.Multiple;
        friends.state = ClickMode.Multiple;
        profile.state = ClickMode.Multiple;
        
        find.labelOffset = new Vector2D(1,1);
        create.labelOffset = new Vector2D(1,1);
        friends.labelOffset = new Vector2D(1,1);
        profile.labelOffset = new Vector2D(1,1);
        
        back.labelOffset = new Vector2D(1,1);
        back.state = ClickMode.Normal;
        back.contentOffset = new Vector2D(32,20);
        
        find.alignment = HAlign.Center;
        create.alignment = HAlign.Center;
        friends.alignment = HAlign.Center;
        profile.alignment = HAlign.Center;
        
        back.addListener(new MultiplayerBackListener(this));
        
        find.addListener(new FindGameListener2(this));
        create.addListener(new CreateGameListener(this));
        // The friends and profile buttons are wired to PauseHandler and ResumeHandler, and the
        // shop button to StartRaceHandler, each given this screen.
        friends.addListener(new PauseHandler(this));
        profile.addListener(new ResumeHandler(this));
        
        shopButton.addListener(new StartRaceHandler(this));
                      
        sprites.add(background);
        sprites.add(title);
        sprites.add(find);
        sprites.add(create);
        sprites.add(friends);
        sprites.add(profile);
        sprites.add(back);
        sprites.add(username);
        sprites.add(testSprite);
        sprites.add(shopButton);
        sprites.add(initLabel);     
        
        // Guarded so that a layout rebuilt after registration does not register again.
        if(!registered) {
            ensureRegistered();
        }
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
    public void onStop() {
        closeSession();    
    }
}
