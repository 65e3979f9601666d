/*
 * Shows queued on-screen messages one at a time. create and createAt append to a static queue, and
 * drawQueue, called each frame inside a begun batch, draws only the head. A notification starts
 * its timer only when show is called. If the head is drawn before show, it is marked hidden and
 * dropped at once. The font, background texture and text layout are static and shared by all
 * notifications.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Notification {
  private static Array<Notification> queue = new Array<>();
  private static BitmapFont font = new BitmapFont();
  /**
   * Loaded when the class is first used, so the class may only be touched after the application's
   * file system is ready.
   */
  private static Texture background = new Texture(Gdx.files.internal("notification-bar.png"));

  static {
    background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
  }

  private static int screenHeight = 720;
  private static int screenWidth = 1280;
  boolean showBackground = true;
  private static GlyphLayout glyphLayout = new GlyphLayout();
  private long duration;
  private String message;
  private long startTime;
  /**
   * Uses the fixed 1280x720 values, so the default anchor is (640, 180), independent of the real
   * screen size.
   */
  private Vector2 position = new Vector2(screenWidth/2, screenHeight/4);
  private boolean visible;

  private Notification(String message, long duration) {
    this.message = message;
    this.duration = duration;
  }

  public static Notification create(String message, long duration) {
    Notification n = new Notification(message, duration);
    queue.add(n);
    return n;
  }

  public static Notification createAt(String message, long duration, float x, float y, boolean showBackground) {
    Notification n = new Notification(message, duration);
    n.position.set(x, y);
    n.showBackground = showBackground;
    queue.add(n);
    return n;
  }

  public void show() {
    visible = true;
    startTime = System.currentTimeMillis();
  }

  public static void drawQueue(Batch batch) {
    if(queue.size==0){
      return;
    }

    Notification notification = queue.get(0);
    notification.drawOne(batch);
    // Removal happens in the same call that finds the head expired or unshown, so the next
    // notification starts drawing on the following frame.
    if(!notification.visible){
      queue.removeIndex(0);
    }
  }

  private void drawOne(Batch batch) {
    // The duration is in milliseconds, measured from the show call.
    if (!visible || System.currentTimeMillis()- startTime > duration) {
      visible = false;
      return;
    }
    float width = measureWidth(font, message);
    if (showBackground) {
      // The bar extends 40 units past the text on each side. Vertically it starts 1.1 line heights
      // below the text's y and is 1.5 line heights tall, so the text sits inside it.
      batch.draw(background, position.x - width / 2 - 40, position.y - font.getLineHeight() * 1.1f, width + 80, font.getLineHeight() * 1.5f);
    }
    // Resets the colour on every draw, since the static font can be replaced or recoloured
    // elsewhere.
    font.setColor(Color.valueOf("ffffff"));
    font.draw(batch, message, position.x - width / 2, position.y);
  }

  private float measureWidth(BitmapFont font, String message) {
    glyphLayout.setText(font, message);
    return glyphLayout.width;
  }

  public static void setFont(BitmapFont newFont) {
    font = newFont;
  }

}
