package com.renreto.teenpatti.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.StandInPlatform;

/**
 * Desktop start: a 1280x720 window with the phone services replaced by StandInPlatform.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Teen Patti");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new MainGame(new StandInPlatform()), config);
    }
}
