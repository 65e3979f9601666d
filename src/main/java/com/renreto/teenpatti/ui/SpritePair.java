/*
 * Keeps a normal sprite and a pressed sprite in step: every setter applies to both, while getters,
 * bounds and colour read only the normal sprite. Each draw call polls the current touch,
 * unprojects it through the game camera and chooses which sprite to draw, so the pressed look
 * lasts only while a touch is held over the bounds.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.renreto.teenpatti.MainGame;

/**
 * Two sprites moved together; the pressed one is drawn while the touch is inside the bounds.
 */
public class SpritePair {

  boolean pressed;
  /**
   * Reused on every poll to avoid creating a vector per frame.
   */
  Vector3 touchPoint = new Vector3();
  /**
   * Requires the running application listener to be a MainGame, both at construction and for the
   * camera used later in hit tests.
   */
  MainGame game = (MainGame) Gdx.app.getApplicationListener();

  private Sprite normalSprite;
  private Sprite pressedSprite;

  public SpritePair(Sprite normal, Sprite pressed) {
    normalSprite = normal;
    pressedSprite = pressed;
  }

  public void setPosition(float x, float y) {
    setX(x);
    setY(y);
  }

  public void setX(float x) {
    normalSprite.setX(x);
    pressedSprite.setX(x);
  }

  public void setY(float y) {
    normalSprite.setY(y);
    pressedSprite.setY(y);
  }

  public float getX() {
    return normalSprite.getX();
  }

  public float getY() {
    return normalSprite.getY();
  }

  public void setScale(float x, float y) {
    normalSprite.setScale(x, y);
    pressedSprite.setScale(x, y);
  }

  public float getScaleX() {
    return normalSprite.getScaleX();
  }

  public float getScaleY() {
    return normalSprite.getScaleY();
  }

  public void draw(Batch batch) {
    // The pressed state is recomputed inside draw, so it is current only for pairs that are
    // actually drawn each frame.
    updatePressed();
    if (!pressed) {
      normalSprite.draw(batch);
    } else {
      pressedSprite.draw(batch);
    }
  }

  private void updatePressed() {
    if (Gdx.input.isTouched()) {
      touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
      // convert screen coordinates to world coordinates
      game.camera.unproject(touchPoint);
      if (getBounds().contains(touchPoint.x, touchPoint.y)) {
        pressed = true;
      } else {
        pressed = false;
      }
    } else {
      pressed = false;
    }
  }

  /**
   * The hit area is the normal sprite's rectangle, including its scale and rotation. The pressed
   * sprite's size does not affect hits.
   */
  public Rectangle getBounds() {
    return normalSprite.getBoundingRectangle();
  }

  public float getWidth() {
    return normalSprite.getWidth();
  }

  public float getHeight() {
    return normalSprite.getHeight();
  }

  public float getRotation() {
    return normalSprite.getRotation();
  }

  /**
   * Returns the normal sprite's colour. Tweens change it and pass it to setColor, which copies it
   * to both sprites.
   */
  public Color getColor() {
    return normalSprite.getColor();
  }

  public void setRotation(float rotation) {
    normalSprite.setRotation(rotation);
    pressedSprite.setRotation(rotation);
  }

  public void setColor(Color color) {
    normalSprite.setColor(color);
    pressedSprite.setColor(color);
  }
}
