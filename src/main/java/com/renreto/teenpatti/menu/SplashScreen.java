/*
 * Shows a splash image while the game's shared AssetManager loads everything from a data.zip
 * copied to local storage, then reveals an enter button that leads to the main menu. Loading is
 * queued on the first render and advanced by update on later frames; once it finishes, the skin
 * and fonts are built into the shared game object. A 15-frame name animation plays as soon as its
 * frames arrive and freezes on its first frame when loading ends. Touches are ignored until then,
 * and only a release on the enter button reacts.
 */
package com.renreto.teenpatti.menu;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.seat.Rank;
import com.renreto.teenpatti.seat.Suit;
import com.renreto.teenpatti.ui.AssetCopier;
import com.renreto.teenpatti.ui.Notification;
import com.renreto.teenpatti.ui.ShapeRendererHolder;
import com.renreto.teenpatti.ui.ZipFileHandleResolver;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SplashScreen implements InputScreen {

    private MainGame game;
    private Sprite splash, enterButton;
    private Batch batch;
    /**
     * ready turns true on the first frame that finds all queued assets loaded; loadStarted makes
     * the zip setup and queuing run only once.
     */
    private boolean ready, loadStarted;
    private ShapeRendererHolder loader = new ShapeRendererHolder();
    /**
     * Seconds accumulated for the animation, used to pick its looping frame.
     */
    private float stateTime;
    private Animation<TextureRegion> animation;

    public SplashScreen(MainGame game) {
        this.game = game;
        batch = new SpriteBatch();
        splash = new Sprite(new Texture(Gdx.files.internal("splash.jpg")));
        enterButton = new Sprite(new Texture(Gdx.files.internal("enter.png")));
        // pulse the enter button endlessly
        Tween.to(enterButton, 5, 1f).target(0.8f, 0.95f).repeat(-1, 0).start(game.tweenManager);
    }

    void loadAnimation() {
        // The 15 frames must already be loaded, which render checks through namesLoaded before
        // calling this.
        TextureRegion[] frames = new TextureRegion[15];
        for (int i = 0; i < frames.length; i++) {
            Texture texture = game.assets.get("graphics/name/" + i + ".png", Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[i] = new TextureRegion(texture);
        }
        // At 0.1 s per frame the 15 frames loop every 1.5 s.
        animation = new Animation<TextureRegion>(0.1f, frames);
        // Centres the button horizontally on x = 640; a 200-pixel-wide button, for example, starts
        // at x = 540, 100 units above the bottom.
        enterButton.setPosition(640 - enterButton.getWidth() / 2, 100);

    }

    @Override
    public void show() {


    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f,0f,0f,1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(game.camera.combined);

        batch.begin();
        splash.draw(batch);
        if(!loadStarted) {
            // The flag is set before the try, so if copying, opening the zip or queuing throws,
            // the error is only printed and the setup is never retried on later frames.
            loadStarted = true;
            try {

                    FileHandle assetsZip = AssetCopier.copyToLocal("data.zip");
                    ZipFile zipFile = new ZipFile(assetsZip.file());

                    ZipFileHandleResolver zipFileHandleResolver = new ZipFileHandleResolver(zipFile);

                    // From here on, textures and atlases are looked up inside the zip instead of
                    // internal files; the font loader is not replaced here.
                    game.assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(zipFileHandleResolver));
                    game.assets.setLoader(Texture.class, new TextureLoader(zipFileHandleResolver));
                    queueAssets();
                    // Every zip entry whose path starts with "bots/" is queued as a texture, so
                    // images added under that folder load without code changes.
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if(entry.getName().startsWith("bots/")) {
                                game.assets.load(entry.getName(), Texture.class);
                            }
                        }
                        queueFonts();

            }  catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // update loads the next piece and returns true once the whole queue is done; the ready
            // check makes the skin, fonts and ad run on exactly one frame.
            if(game.assets.update() && !ready) {

                ready = true;
                // createSkin and assignFonts call get, which throws for assets not yet loaded, so
                // they must wait until update reports completion.
                createSkin();
                assignFonts();
                game.showInterstitialAd();

            }
            // This second update call also advances loading; the button is drawn only once the
            // queue has finished, the same frame touches start to work.
            if(game.assets.update()) {
                enterButton.draw(batch);
            }
        }
        // Until all 15 name frames are loaded the animation is null and nothing is drawn here;
        // after ready it stays on frame 0.
        if(animation != null) {
            stateTime += Gdx.app.getGraphics().getDeltaTime();
            TextureRegion frame = null;
            if(ready) {
                frame = animation.getKeyFrames()[0];
            } else {
                frame = animation.getKeyFrame(stateTime, true);
            }

            batch.draw(frame, 640 - frame.getRegionHeight() / 2, 500 - frame.getRegionHeight() / 2);

        } else if(animation == null && namesLoaded()) {
            loadAnimation();
        }
        batch.end();


    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Only objects created by this screen are freed; textures held by game.assets stay with
        // that manager for the screens that follow.
        loader.dispose();
        batch.dispose();
        splash.getTexture().dispose();
        enterButton.getTexture().dispose();
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y) {
        return false;
    }

    @Override
    public boolean touchDownWithButton(float x, float y, int button) {
        return false;
    }

    @Override
    public boolean touchUp(float x, float y) {
        // The point is tested against the button's bounding box in the same world units the batch
        // draws with; releases before loading ends are ignored.
        if(ready && enterButton.getBoundingRectangle().contains(x, y)) {
            AudioManager.playPress();
            game.setScreen(new MainMenuScreen(game));
            game.elapsedTime = 0;
            game.showAchievements();
            game.showBonusLabel("Welcome " + game.getPlayerName());

        }
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean touchDragged(float x, float y) {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        return false;
    }

    @Override
    public boolean mouseMoved(float x, float y) {
        return false;
    }

    /**
     * Queues the name frames, the 52 card faces numbered 1 to 52, three card backs, the UI atlas
     * and two dealer images, all resolved through the zip loaders set in render.
     */
    private void queueAssets() {
        AssetManager assets = game.assets;
        String basePath = "graphics/name/";
        for (int i = 0; i < 15; i++) {
            assets.load( basePath+i+".png", Texture.class);
        }
        for (int i = 1; i <= 52; i++) {
            assets.load( "cards/"+i+".png", Texture.class);
        }
        assets.load("cards/card1.png", Texture.class);
        assets.load("cards/card2.png", Texture.class);
        assets.load("cards/card3.png", Texture.class);
        assets.load("graphics/graphics.atlas", TextureAtlas.class);
        assets.load("graphics/dealer1.png", Texture.class);
        assets.load("graphics/dealer2.png", Texture.class);
    }

    /**
     * Checked every frame until the animation exists; stops and returns false at the first frame
     * still missing.
     */
    boolean namesLoaded() {
        for (int i = 0; i < 15; i++) {
            if(!game.assets.isLoaded("graphics/name/" + i + ".png", Texture.class)) {
                return false;
            }
        }
        return true;
    }

    private void queueFonts() {
        AssetManager assets = game.assets;
        assets.load("font/arimo25.fnt", BitmapFont.class);
        assets.load("font/arimo34.fnt", BitmapFont.class);
        assets.load("font/arimo22.fnt", BitmapFont.class);
        assets.load("font/arimo15.fnt", BitmapFont.class);
        assets.load("font/arimo18.fnt", BitmapFont.class);
        assets.load("font/story50.fnt", BitmapFont.class);
        assets.load("font/story35.fnt", BitmapFont.class);
        assets.load("font/story25.fnt", BitmapFont.class);
        assets.load("font/story20.fnt", BitmapFont.class);
    }

    private void assignFonts() {
        AssetManager assets = game.assets;
        game.smallFont = smoothFont(assets.get("font/arimo25.fnt", BitmapFont.class));
        game.mediumFont = smoothFont(assets.get("font/arimo34.fnt", BitmapFont.class));
        game.largeFont = smoothFont(assets.get("font/arimo22.fnt", BitmapFont.class));
        game.chipFont = smoothFont(assets.get("font/arimo15.fnt", BitmapFont.class));
        game.labelFont = smoothFont(assets.get("font/arimo18.fnt", BitmapFont.class));
        game.titleFont = smoothFont(assets.get("font/story50.fnt", BitmapFont.class));
        game.boldFont = smoothFont(assets.get("font/story35.fnt", BitmapFont.class));
        game.numberFont = smoothFont(assets.get("font/story25.fnt", BitmapFont.class));
        game.scoreFont = smoothFont(assets.get("font/story20.fnt", BitmapFont.class));

        // The manager hands back the same arimo22 instance already given to largeFont, so both
        // share one font object.
        Notification.setFont(smoothFont(assets.get("font/arimo22.fnt", BitmapFont.class)));

    }

    /**
     * Filters only the texture behind the font's first region, and returns the same font so the
     * call can wrap get directly.
     */
    private BitmapFont smoothFont(BitmapFont font) {
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    private void createSkin() {
        AssetManager assets = game.assets;
        TextureAtlas atlas = assets.get("graphics/graphics.atlas", TextureAtlas.class);
        // Linear filtering is set on the texture of the atlas's first region only.
        TextureAtlas.AtlasRegion firstRegion = atlas.getRegions().get(0);
        firstRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        game.skin = new Skin(atlas);
        // The 1-based file number is shifted to a 0-based index for cardName: cards/14.png becomes
        // index 13, the ace of Suit.values()[1].
        for (int i = 1; i <= 52; i++) {
            game.skin.add(cardName(i-1),
                    assets.get("cards/" + i + ".png", Texture.class));
        }
        game.skin.add("cardback1", assets.get("cards/card1.png", Texture.class));
        game.skin.add("cardback2", assets.get("cards/card2.png", Texture.class));
        game.skin.add("cardback3", assets.get("cards/card3.png", Texture.class));
    }

    private String cardName(int index) {
        // index / 13 picks the suit and index % 13 the rank, so Suit needs at least four
        // constants; index 51 gives Suit.values()[3] with rankName(12), the king.
        return Suit.values()[index / 13].name()+ "_" +rankName(index % 13);
    }

    private String rankName(int i) {
        // Within each suit, position 0 is the ace and 12 the king; index % 13 always lands in 0 to
        // 12, so the empty-string fallback is not reached from cardName.
        switch (i) {
            case 0: return Rank.ACE.toString();
            case 1: return Rank.TWO.toString();
            case 2: return Rank.THREE.toString();
            case 3: return Rank.FOUR.toString();
            case 4: return Rank.FIVE.toString();
            case 5: return Rank.SIX.toString();
            case 6: return Rank.SEVEN.toString();
            case 7: return Rank.EIGHT.toString();
            case 8: return Rank.NINE.toString();
            case 9: return Rank.TEN.toString();
            case 10: return Rank.JACK.toString();
            case 11: return Rank.QUEEN.toString();
            case 12: return Rank.KING.toString();
        }
        return "";
    }
}
