package com.renreto.teenpatti;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.renreto.teenpatti.menu.MainMenuScreen;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs MainGame on the test thread: libGDX's headless files and audio, a GL mock that answers
 * shader compile and link status, preferences in a fresh folder, and the input processor the game
 * installs, so tests touch the screen as a player does (world coordinates, 1280x720).
 */
public class GameHarness {
    public final MainGame game;
    public final Application app = mock(Application.class);
    public final Net net = mock(Net.class);
    public final Input input = mock(Input.class);
    private final Map<String, Preferences> prefs = new HashMap<>();
    private InputProcessor processor;

    public GameHarness(AdController platform) throws Exception {
        // libGDX's native library must be loaded before any of its classes call into it.
        GdxNativesLoader.load();
        // Every harness gets its own folder, so no preferences carry over between tests.
        final File dir = Files.createTempDirectory("prefs").toFile();
        game = new MainGame(platform);
        when(app.getType()).thenReturn(Application.ApplicationType.Desktop);
        when(app.getApplicationListener()).thenReturn(game);
        // One Preferences object per name, so values a test writes through app.getPreferences are
        // the ones the game reads.
        doAnswer(inv -> prefs.computeIfAbsent(inv.getArgument(0),
                name -> new HeadlessPreferences(Gdx.files.absolute(new File(dir, name).getPath()))))
                .when(app).getPreferences(anyString());
        Graphics graphics = mock(Graphics.class);
        // Each render advances a fixed 1/30 s, so 30 frames are one second of game time.
        when(graphics.getDeltaTime()).thenReturn(1 / 30f);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        when(graphics.getBackBufferWidth()).thenReturn(1280);
        when(graphics.getBackBufferHeight()).thenReturn(720);
        when(app.getGraphics()).thenReturn(graphics);
        // Keeps whatever processor the game installs. tap and key need it to be set first.
        doAnswer(inv -> processor = inv.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.app = app;
        Gdx.graphics = graphics;
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        Gdx.net = net;
        Gdx.input = input;
        GL20 gl = mock(GL20.class);
        // Nonzero handles make shader and program creation look successful.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> {
            int name = inv.getArgument(1);
            // Compile and link status queries answer 1; every other query leaves the buffer
            // untouched.
            if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
                ((IntBuffer) inv.getArgument(2)).put(0, 1);
            }
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(inv -> {
            int name = inv.getArgument(1);
            if (name == GL20.GL_LINK_STATUS) ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        // Both fields point at the same mock, so calls through either one reach the stubs above.
        Gdx.gl = Gdx.gl20 = gl;
    }

    /** Creates the game and renders the splash until data.zip is loaded and the skin is built. */
    public GameHarness start() throws InterruptedException {
        game.create();
        game.resize(1280, 720);
        // Polls for up to 2000 frames with a 5 ms sleep after each, about 10 seconds of sleep in
        // all, before giving up.
        for (int i = 0; i < 2000 && game.skin == null; i++) {
            game.render();
            Thread.sleep(5);
        }
        if (game.skin == null) throw new IllegalStateException("assets never loaded");
        game.render();
        return this;
    }

    /** Starts the game and presses the splash's enter button. */
    public GameHarness enterMenu() throws InterruptedException {
        start();
        tap(640, 140);
        if (!(game.getScreen() instanceof MainMenuScreen)) throw new IllegalStateException("no menu");
        frames(60);
        return this;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) game.render();
    }

    /** A touch down and up at a point in the 1280x720 world, through the game's input. */
    public void tap(float x, float y) {
        // World y grows upward and screen y grows downward, so world y 140 becomes screen row 580.
        // This holds only while the camera maps 1280x720 one-to-one onto the screen.
        int screenY = (int) (720 - y);
        processor.touchDown((int) x, screenY, 0, 0);
        processor.touchUp((int) x, screenY, 0, 0);
        // One render after the touch lets the game act on it before the test checks anything.
        game.render();
    }

    /** Taps the centre of an actor on a stage. */
    public void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** Taps the centre of the bounds of a sprite that a screen draws by hand. */
    public void tap(Rectangle r) {
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** The first actor of a type on the game's stage, searched depth first. */
    public <T extends Actor> T find(Class<T> type) {
        return find(game.stage.getRoot(), type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            // A group is checked before its children, so a matching Group is returned without
            // searching inside it.
            if (type.isInstance(child)) return (T) child;
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A private field of a screen, such as a button sprite, read the way the screen holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    public void key(int keycode) {
        processor.keyDown(keycode);
        processor.keyUp(keycode);
        game.render();
    }
}
