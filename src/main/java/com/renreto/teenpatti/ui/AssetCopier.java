/*
 * Copies an internal asset's bytes to the same relative path under the local "assets" directory,
 * creating that directory first if needed. On any exception it prints the trace, deletes the whole
 * local "assets" tree and returns null.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Copies an internal asset into the local "assets" folder.
 */
public class AssetCopier {

  public static FileHandle copyToLocal(String path) {
    try {
      FileHandle localDir = Gdx.files.local("assets");
      FileHandle localAsset;
      if (!localDir.exists()) {
        localDir.mkdirs();
      }
      localAsset = Gdx.files.local("assets/" + path);
      // Passing false overwrites rather than appends, so copying the same path again replaces the
      // earlier file.
      localAsset.writeBytes(Gdx.files.internal(path).readBytes(), false);
      return localAsset;
    } catch (Exception e) {
      e.printStackTrace();
      deleteLocalAssets();
    }
    return null;
  }

  public static void deleteLocalAssets() {
    Gdx.files.local("assets").deleteDirectory();
  }
}
