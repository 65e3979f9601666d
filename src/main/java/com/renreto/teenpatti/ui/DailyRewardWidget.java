/*
 * Daily bonus card for one day index. Earlier days, and today once collected, get a done overlay.
 * Later days are darkened, and today's card gets a collect button while still uncollected.
 * Clicking it removes the button, stores the collected flag, credits that day's coins and shows a
 * bonus dialog on the widget's stage.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.dialog.CoinBonusDialog;

public class DailyRewardWidget extends WidgetGroup {

  /**
   * Casts the running application listener, so the widget must be created inside a MainGame
   * application.
   */
  MainGame game = (MainGame) Gdx.app.getApplicationListener();

  public DailyRewardWidget(int day, Drawable widget, Drawable collect) {

    setSize(widget.getMinWidth(), widget.getMinHeight());
    final int today = game.getDailyBonusDay();
    Drawable doneDrawable = game.skin.getDrawable("ddone2");
    Image card = new Image(widget) {
      @Override
      public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Checked on every draw rather than once, so the done overlay appears on the next frame
        // after collection without rebuilding the card.
        if (day < today || (day == today && game.isTodayCollected())) {
          doneDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
      }
    };
    addActor(card);

    // The button exists only for today's uncollected card. Removing it on click also stops a
    // second collection from this widget.
    if (today == day && !game.isTodayCollected()) {
      Image collectButton = new Image(collect);
      collectButton.setPosition(getWidth() / 2, 50f, Align.center);
      addActor(collectButton);

      collectButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          event.handle();
          AudioManager.playPress();
          collectButton.remove();
          collectReward(day);
        }
      });
    }
    // Only days after today are darkened. Lerping 70% toward black leaves 30% of the original
    // brightness, and it changes the card's own Color in place.
    if (today != day && day > today) {
      card.setColor(card.getColor().lerp(Color.BLACK, 0.7f));
    }
  }

  private void collectReward(int day) {

    // Days outside 0 to 6 return before the collected flag is written, so nothing is stored or
    // credited.
    if (day < 0 || day > 6) {
      return;
    }

    // The flag is flushed before the coins are added, so the day counts as collected even if a
    // later step fails.
    game.prefs.putBoolean("is_today_collected", true).flush();
    int incrementBy = 0;
    // Maps the day to a fixed reward. For example, day 3 gives 2000 coins and day 6 gives 4000.
    switch (day) {
      case 0:
        incrementBy = 250;
        break;
      case 1:
        incrementBy = 500;
        break;
      case 2:
        incrementBy = 1000;
        break;
      case 3:
        incrementBy = 2000;
        break;
      case 4:
        incrementBy = 2500;
        break;
      case 5:
        incrementBy = 3000;
        break;
      case 6:
        incrementBy = 4000;
        break;
    }
    if(incrementBy!=0) {
      game.setPlayerAmount(game.getPlayerAmount()+incrementBy);
      game.showToast("You  have collected "+incrementBy+" coins.");
      // getStage must not be null here. It is not, because the click that calls this comes through
      // the stage.
      new CoinBonusDialog(game, incrementBy).show(getStage());
    }
  }
}
