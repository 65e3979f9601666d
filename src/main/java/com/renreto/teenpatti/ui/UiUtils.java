package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.renreto.teenpatti.MainGame;

import java.util.ArrayList;
import java.util.Calendar;

public class UiUtils {

  /**
   * Returns steps points evenly spaced from origin to dest, with dest last; steps must be at least
   * 1, or removing the last point fails on an empty list.
   */
  public static ArrayList<Vector2> interpolatePoints(Vector2 origin, Vector2 dest, int steps) {
    ArrayList<Vector2> points = new ArrayList<>();
    float dy = dest.y - origin.y;
    float dx = dest.x - origin.x;
    // Vertical lines give infinite m; y / m then makes x 0 for every point.
    float m = (dest.y - origin.y) / (dest.x - origin.x);

    // walk along y = m * x; for a horizontal line step along x instead

    for (int i = 0; i < steps; i++) {
      // Horizontal lines step x from 0 toward dx; other lines step y and derive x from the slope.
      float y = m == 0 ? 0 : (i / (float) (steps-1)) * dy;
      float x = m == 0 ? (i / (float) (steps-1)) * dx : y / m;
      points.add(new Vector2(MathUtils.round(x) + origin.x, MathUtils.round(y) + origin.y));

    }
    // Swaps the last rounded point for the exact dest, so steps points come back in all.
    points.remove(points.size() - 1);
    points.add(dest);
    return points;
  }

  /**
   * Covers the 1280x720 view in black, capped at 70% opacity so the screen stays visible.
   */
  public static void fadeScreen(Batch batch, float alpha, MainGame game) {
    batch.end();
    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

    game.shapeRenderer.setProjectionMatrix(game.camera.combined);

    game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    game.shapeRenderer.setColor(Color.BLACK);
    game.shapeRenderer.getColor().a = Math.min(alpha, 0.7f);
    game.shapeRenderer.rect(0, 0, 1280, 720);

    game.shapeRenderer.end();
    batch.begin();
  }

  public static void fillRect(Batch batch, float alpha, MainGame game, int x, int y, int w, int h) {

    // Restarts the batch only if it was drawing on entry, so callers may use it either way.
    boolean wasDrawing = batch.isDrawing();
    if (wasDrawing) {
      batch.end();
    }
    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

    game.shapeRenderer.setProjectionMatrix(game.camera.combined);

    game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    game.shapeRenderer.setColor(Color.BLACK);
    game.shapeRenderer.getColor().a = alpha;
    game.shapeRenderer.rect(x, y, w, h);

    game.shapeRenderer.end();
    if (wasDrawing) {
      batch.begin();
    }
  }

  public static String getTodayDate() {
    Calendar today = Calendar.getInstance();
    // Calendar.MONTH starts at 0, so 5 March 2024 gives "5-2-2024"; good for same-day checks, not
    // for display.
    return today.get(Calendar.DATE) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.YEAR);
  }
}
