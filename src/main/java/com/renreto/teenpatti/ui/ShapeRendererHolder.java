package com.renreto.teenpatti.ui;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Holds no constructor or setter, so dispose releases the renderer only if one was assigned.
 */
public class ShapeRendererHolder {

  private ShapeRenderer renderer;

  public void dispose() {
    if (renderer != null) renderer.dispose();
  }
}
