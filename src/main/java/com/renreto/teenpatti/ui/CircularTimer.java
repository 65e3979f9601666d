/*
 * Draws a countdown ring. Each render call turns the elapsed time into the remaining angle, moves
 * a spinning marker sprite to that point on a circle of radius r, and fills a translucent pie arc
 * for the remaining share. The caller passes the start time and total in milliseconds. It must be
 * called between batch begin and end, because the batch is suspended while the shape renderer
 * draws.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.renreto.teenpatti.MainGame;

public class CircularTimer {
  float angle;
  private float progress;
  private boolean clockwise;
  Color startColor = Color.valueOf("#6cb7ee");
  Color endColor = Color.valueOf("#15b6b1");
  Sprite timerSprite;
  Sprite warnSprite;

  public CircularTimer(MainGame game) {
    timerSprite = game.skin.getSprite("timer1a");
    warnSprite = game.skin.getSprite("timer3a");
  }

  public boolean render(MainGame game, Batch batch, float cx, float cy, float r, long start, long totalTime, boolean autoPlay,  boolean paused) {

    // While paused, angle and progress keep their last values, so the ring freezes instead of
    // jumping once play resumes.
    if (!paused) {
      long curTime = System.currentTimeMillis() - start;
      // Progress is the remaining fraction of the total. For example, with totalTime 10000 and
      // 2500 ms elapsed it is 7500/10000 = 0.75, giving an angle of 270. Past the deadline both
      // values go negative.
      progress = (float) (totalTime - curTime) / totalTime;
      angle = progress * 360f;
    }

    timerSprite.setOriginCenter();
    // rotate adds to the current rotation, so the marker spins a further 2 degrees on every
    // rendered frame, not on every second.
    timerSprite.rotate(-2);
    // The 90-degree offset puts angle 360 (full time left) at the top of the circle. Half the
    // sprite size is subtracted so the sprite is centred on that point.
    timerSprite.setX(MathUtils.cosDeg(angle + 90f) * r + cx - timerSprite.getWidth() / 2);
    timerSprite.setY(MathUtils.sinDeg(angle + 90f) * r + cy - timerSprite.getHeight() / 2);


    warnSprite.setOriginCenter();
    warnSprite.rotate(-2);
    warnSprite.setPosition(timerSprite.getX(), timerSprite.getY());


    // At 50 degrees or less the warning sprite and a red fill are used. With a 10000 ms total that
    // starts at about 1389 ms left (50/360 of the total).
    if (angle > 50) {
      game.shapeRenderer.setColor(startColor.r - progress, endColor.g, startColor.b, 0.4f);
      timerSprite.draw(batch);
    } else {
      game.shapeRenderer.setColor(1, 0, 0, 0.4f);
      warnSprite.draw(batch);
    }

    // The batch is ended before the shape renderer begins and restarted afterwards, so the
    // caller's batch is still drawing when this returns.
    batch.end();

    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

    game.shapeRenderer.setProjectionMatrix(game.camera.combined);

    game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

    if (angle > 0) {
      drawArc(game.shapeRenderer, cx, cy, r, autoPlay);
    }

    game.shapeRenderer.end();
    batch.begin();

    // False once the remaining angle reaches zero or below, which the caller can use to detect
    // that time is up.
    return angle > 0;
  }

  private void drawArc(ShapeRenderer shapeRenderer, float x, float y, float r, boolean flip90) {
    if (clockwise) {
      if (flip90) {
        shapeRenderer.arc(x, y, r, 90f - (360f - angle), 360 - angle );
      } else {
        shapeRenderer.arc(x, y, r, 90f, 360f - angle);
      }
    } else {
      // Both non-clockwise branches sweep angle degrees. With flip90 the arc starts at the top and
      // grows counter-clockwise.
      if (flip90) {
        shapeRenderer.arc(x, y, r, 90f, angle);
      } else {
        // Starts at 450 - angle and sweeps angle degrees (360 - (360 - angle)), so this arc ends
        // at the top. For example, angle 270 spans 180 to 450 degrees.
        shapeRenderer.arc(x, y, r, 360 - angle + 90f, 360 - (360 - angle));
      }
    }
  }
}
