/*
 * Lets the tween engine read and write a Sprite's properties by tween type. getValues fills the
 * array and returns how many slots it used, and setValues writes the same slots back. Type codes 1
 * to 8 select position, centre, scale, rotation, opacity, RGB colour, y and x. SpritePairAccessor
 * uses the same codes.
 */
package com.renreto.teenpatti.ui;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
  @Override
  public int getValues(Sprite sprite, int tweenType, float[] floats) {
    switch (tweenType) {
      case 1: // position
        floats[0] = sprite.getX();
        floats[1] = sprite.getY();
        return 2;
      case 2: // center
        // Centre is position plus half the unscaled size. For example, x 100 and width 40 give
        // 120, and setValues subtracts the half width again to recover 100.
        floats[0] = sprite.getX() + sprite.getWidth() / 2;
        floats[1] = sprite.getY() + sprite.getHeight() / 2;
        return 2;
      case 3: // scale
        floats[0] = sprite.getScaleX();
        floats[1] = sprite.getScaleY();
        return 2;
      case 4: // rotation
        floats[0] = sprite.getRotation();
        return 1;
      case 5: // opacity
        // Opacity and colour are read from the sprite's colour alpha and RGB, so tweening one
        // leaves the other untouched.
        floats[0] = sprite.getColor().a;
        return 1;
      case 6: // color
        floats[0] = sprite.getColor().r;
        floats[1] = sprite.getColor().g;
        floats[2] = sprite.getColor().b;
        return 3;
      case 7: // y
        floats[0] = sprite.getY();
        return 1;
      case 8: // x
        floats[0] = sprite.getX();
        return 1;
      default:
        // An unknown type returns -1. The assertion only fires when the JVM runs with assertions
        // enabled.
        assert false;
        return -1;
    }
  }

  @Override
  public void setValues(Sprite sprite, int tweenType, float[] floats) {
    switch (tweenType) {
      case 1:
        sprite.setPosition(floats[0], floats[1]);
        break;
      case 2:
        sprite.setPosition(floats[0] - sprite.getWidth() / 2, floats[1] - sprite.getHeight() / 2);
        break;
      case 3:
        sprite.setScale(floats[0], floats[1]);
        break;
      case 4:
        sprite.setRotation(floats[0]);
        break;
      case 5: {
        // Changes the colour object from getColor and then hands it back through setColor, so the
        // sprite applies the new alpha and keeps its RGB.
        Color color = sprite.getColor();
        color.set(color.r, color.g, color.b, floats[0]);
        sprite.setColor(color);
        break;
      }
      case 6: {
        Color color = sprite.getColor();
        color.set(floats[0], floats[1], floats[2], color.a);
        sprite.setColor(color);
        break;
      }
      case 7:
        sprite.setY(floats[0]);
        break;
      case 8:
        sprite.setX(floats[0]);
        break;
      default:
        assert false;
        break;
    }
  }
}
