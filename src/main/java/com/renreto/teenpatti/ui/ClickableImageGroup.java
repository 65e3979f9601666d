/*
 * A widget sized to a background drawable, with a second image placed near its right edge. Only
 * that image receives the click listener. The group and the image both carry the given name as
 * their user object, so one shared listener can tell which group was clicked.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class ClickableImageGroup extends WidgetGroup {
  public ClickableImageGroup(String name, Drawable normal, Drawable clickable, ClickListener listener) {
    setSize(normal.getMinWidth(), normal.getMinHeight());
    Image img = new Image(normal);
    addActor(img);
    Image click = new Image(clickable);
    // Centres the clickable image 80 units left of the group's right edge, at half the group's
    // height.
    click.setPosition(getWidth() - 32 * 2 - 16, getHeight() / 2, Align.center);
    addActor(click);
    click.setUserObject(name);
    this.setUserObject(name);
    click.addListener(listener);
  }
}
