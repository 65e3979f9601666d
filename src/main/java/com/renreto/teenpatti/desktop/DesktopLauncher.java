/*
 * Runs MainGame in a 1280x720 LWJGL3 window titled "Teen Patti" with a StandInPlatform as its
 * platform. The backend's input is replaced by one whose getTextInput asks through a Swing dialog
 * and reports the answer back on the render thread.
 */
package com.renreto.teenpatti.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.StandInPlatform;

import javax.swing.JOptionPane;

/**
 * Desktop start: a 1280x720 window with the phone services replaced by StandInPlatform.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Teen Patti");
        config.setWindowedMode(1280, 720);
        // An anonymous subclass is used so that createInput can return the customised input object
        // when the window is built.
        new Lwjgl3Application(new MainGame(new StandInPlatform()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    // LWJGL3 has no text prompt of its own (it cancels), so a Swing dialog asks
                    // for the profile name instead.
                    @Override
                    public void getTextInput(final TextInputListener listener, final String title, final String text,
                                             String hint, OnscreenKeyboardType type) {
                        // showInputDialog blocks until the dialog is closed, so it runs on its own
                        // thread and does not stall the render loop.
                        new Thread(() -> {
                            final String input = JOptionPane.showInputDialog(null, title, text);
                            // The listener is called through postRunnable, so the game only sees
                            // the answer on its render thread.
                            Gdx.app.postRunnable(() -> {
                                // A null answer means the dialog was cancelled or closed. An empty
                                // string that was confirmed still counts as input.
                                if (input != null) listener.input(input);
                                else listener.canceled();
                            });
                        }).start();
                    }
                };
            }
        };
    }
}
