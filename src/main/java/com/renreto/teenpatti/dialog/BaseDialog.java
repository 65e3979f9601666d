/*
 * show adds the group to the stage, remembers the actor that held keyboard focus, takes focus and
 * runs an entry action. hide hands focus back and removes the group, either at once or after an
 * action. Subclasses change behaviour through the chain onBackPressed, then dismiss, then close,
 * then hide with a 0.4 second fade-out.
 */
package com.renreto.teenpatti.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Full-screen modal group that the dialogs place their actors on in 1280x720 stage coordinates.
 * While shown it takes every touch on the stage, and back or escape calls onBackPressed. The
 * title font and colour are those of a scene2d Dialog; these dialogs draw no title of their own.
 */
public class BaseDialog extends Group {
    /**
     * Set on each show and read by hide. Focus goes back to this actor only while it is still on
     * the same stage.
     */
    private Actor previousKeyboardFocus;

    public BaseDialog(BitmapFont titleFont, Color titleFontColor) {
        // Covering the whole stage makes every touch hit this group or one of its children, so the
        // touchDown below can take it.
        setSize(1280, 720);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so actors behind the dialog never receive it.
                return true;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Key events reach this listener because show gives the dialog keyboard focus.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    onBackPressed();
                    return true;
                }
                // Other keys stay unhandled and pass on as usual.
                return false;
            }
        });
    }

    public BaseDialog show(Stage stage) {
        // Starts fully transparent and fades in over 0.4 seconds.
        return show(stage, sequence(alpha(0), fadeIn(0.4f)));
    }

    public BaseDialog show(Stage stage, Action action) {
        // Drops a pending fade-out-and-remove from an earlier hide, so a dialog shown again is not
        // taken off the stage when that old action ends.
        clearActions();
        // Read before focus moves to this dialog; afterwards it would only find the dialog itself.
        previousKeyboardFocus = stage.getKeyboardFocus();
        stage.addActor(this);
        // A press that started on an actor behind the dialog gets no later drag or release.
        stage.cancelTouchFocus();
        stage.setKeyboardFocus(this);
        // With a null action the dialog appears at full opacity at once.
        if (action != null) addAction(action);
        return this;
    }

    public void hide(Action action) {
        Stage stage = getStage();
        // Focus is handed back only if the dialog still holds it. If another actor took focus in
        // the meantime, that actor keeps it.
        if (stage != null && stage.getKeyboardFocus() == this) {
            // If the remembered actor has left this stage, focus is cleared instead of going to a
            // detached actor.
            stage.setKeyboardFocus(previousKeyboardFocus != null && previousKeyboardFocus.getStage() == stage ? previousKeyboardFocus : null);
        }
        if (action != null) {
            // removeActor comes last in the sequence, so the dialog stays on the stage, still
            // blocking touches, until the animation ends.
            addAction(sequence(action, Actions.removeActor()));
        } else {
            // With no action the dialog leaves the stage immediately.
            remove();
        }
    }

    public void close() {
        hide(fadeOut(0.4f));
    }

    protected void dismiss() {
        close();
    }

    protected void onBackPressed() {
        dismiss();
    }
}
