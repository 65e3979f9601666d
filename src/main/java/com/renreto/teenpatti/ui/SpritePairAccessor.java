/*
 * Adapts SpritePair to the tween engine with the same type codes as SpriteAccessor. Values are
 * read from the normal sprite through the pair's getters, and writes go through the pair's
 * setters, so both sprites move, scale, rotate and recolour together.
 */
package com.renreto.teenpatti.ui;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;

public class SpritePairAccessor implements TweenAccessor<SpritePair> {

  @Override
  public int getValues(SpritePair pair, int tweenType, float[] result) {
    switch (tweenType) {
      case 1: // position
        result[0] = pair.getX();
        result[1] = pair.getY();
        return 2;
      case 2: // center
        // Centre uses the normal sprite's unscaled width and height. Setting type 2 subtracts the
        // same halves, so a get followed by a set leaves the position unchanged.
        result[0] = pair.getX() + pair.getWidth() / 2;
        result[1] = pair.getY() + pair.getHeight() / 2;
        return 2;
      case 3: // scale
        result[0] = pair.getScaleX();
        result[1] = pair.getScaleY();
        return 2;
      case 4: // rotation
        result[0] = pair.getRotation();
        return 1;
      case 5: // opacity
        result[0] = pair.getColor().a;
        return 1;
      case 6: // color
        result[0] = pair.getColor().r;
        result[1] = pair.getColor().g;
        result[2] = pair.getColor().b;
        return 3;
      case 7: // y
        result[0] = pair.getY();
        return 1;
      case 8: // x
        result[0] = pair.getX();
        return 1;
      default:
        // An unknown type returns -1, and the assertion only fires with assertions enabled.
        assert false;
        return -1;
    }
  }

  @Override
  public void setValues(SpritePair pair, int tweenType, float[] floats) {
    switch (tweenType) {
      case 1:
        pair.setPosition(floats[0], floats[1]);
        break;
      case 2:
        pair.setPosition(floats[0] - pair.getWidth() / 2, floats[1] - pair.getHeight() / 2);
        break;
      case 3:
        pair.setScale(floats[0], floats[1]);
        break;
      case 4:
        pair.setRotation(floats[0]);
        break;
      case 5: {
        Color color = pair.getColor();
        // Alpha is set on the normal sprite's colour object, then setColor pushes the result to
        // both sprites.
        color.set(color.r, color.g, color.b, floats[0]);
        pair.setColor(color);
        break;
      }
      case 6: {
        Color color = pair.getColor();
        color.set(floats[0], floats[1], floats[2], color.a);
        pair.setColor(color);
        break;
      }
      case 7:
        pair.setY(floats[0]);
        break;
      case 8:
        pair.setX(floats[0]);
        break;
      default:
        assert false;
        break;
    }
  }
}
