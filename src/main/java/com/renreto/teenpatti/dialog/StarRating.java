/*
 * Shows a five-star outline image and overlays filled stars up to a count picked by touch. Touch
 * down, drag and up all feed updateStars, which maps the local x position to a value from 1 to 5.
 * draw then paints that many filled stars at fixed offsets. getStars exposes the result, which is
 * 0 until the first touch.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StarRating extends Image {
    /**
     * Loaded once, when the class is first initialized, and shared by every instance. The class
     * must therefore first be used after libGDX is running with a GL context.
     */
    private static Texture fiveStarTexture = new Texture(Gdx.files.internal("fivestar.png"));

    static {
        fiveStarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Ranges from 0 to 5. It stays 0 until a touch lands within the actor's height.
     */
    private int starCount;
    private TextureRegion starRegion;


    public StarRating() {
        super(fiveStarTexture);
        // Each instance loads its own copy of star.png.
        Texture texture = new Texture(Gdx.files.internal("star.png"));
        starRegion = new TextureRegion(texture);
        starRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // touchDown returns true, so this listener also receives the drag and up events that
        // follow.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                updateStars(x, y);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                updateStars(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.handle();
                updateStars(x, y);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Standard alpha blending for the filled stars drawn over the outline image.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.getColor().a = getColor().a;
        // Each star is drawn at a fixed pixel offset from the actor's lower-left corner. The third
        // is 93x93 and the others 78x76. The origin is half the region's pixel size, and the
        // actor's scale and rotation are passed through.
        if (starCount >= 1)
            batch.draw(starRegion,
                    getX(),
                    getY() + 4,
                    starRegion.getRegionWidth() / 2,
                    starRegion.getRegionHeight() / 2,
                    78,
                    76,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
        if (starCount >= 2)
            batch.draw(starRegion,
                    getX() + 80,
                    getY() + 10,
                    starRegion.getRegionWidth() / 2,
                    starRegion.getRegionHeight() / 2,
                    78,
                    76,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
        if (starCount >= 3)
            batch.draw(starRegion,
                    getX() + 155,
                    getY() + 8,
                    starRegion.getRegionWidth() / 2,
                    starRegion.getRegionHeight() / 2,
                    93,
                    93,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
        if (starCount >= 4)
            batch.draw(starRegion,
                    getX() + 243,
                    getY() + 10,
                    starRegion.getRegionWidth() / 2,
                    starRegion.getRegionHeight() / 2,
                    78,
                    76,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
        if (starCount >= 5)
            batch.draw(starRegion,
                    getX() + 324,
                    getY() + 4,
                    starRegion.getRegionWidth() / 2,
                    starRegion.getRegionHeight() / 2,
                    78,
                    76,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
    }

    // Maps the touch x position to a star count; touches outside the height are ignored.
    protected void updateStars(float x, float y) {

        // Example: a touch at x = 200 falls in the band from 164 to 244 and gives 3 stars. An x
        // below 0 still counts as 1, and anything from 321 up counts as 5.
        if (y < 0 || y > getHeight()) return;
        if (x < 72.5f) {
            starCount = 1;
        } else if (x < 164f) {
            starCount = 2;
        } else if (x < 244) {
            starCount = 3;
        } else if (x < 321) {
            starCount = 4;
        } else {
            starCount = 5;
        }
    }

    /**
     * Read by RateAppDialog on confirm and compared against its threshold.
     */
    public int getStars() {
        return starCount;
    }
}
