package com.renreto.teenpatti.ui;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Holds no constructor or setter, so dispose only works if renderer gets assigned elsewhere.
 */
public class ShapeRendererHolder {

  private ShapeRenderer renderer;

  public void dispose() {
    renderer.dispose();
  }
}
