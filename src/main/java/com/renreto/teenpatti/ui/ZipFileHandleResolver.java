/*
 * Asset-manager resolver that turns each requested name into a ZipFileHandle for that name in the
 * zip file given at construction.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.zip.ZipFile;

public class ZipFileHandleResolver implements FileHandleResolver {

  private ZipFile zipFile;

  /**
   * Leaves zipFile null, and resolve passes that null on to each ZipFileHandle.
   */
  public ZipFileHandleResolver() {

  }

  public ZipFileHandleResolver(ZipFile zipFile) {
    this.zipFile = zipFile;
  }

  @Override
  public FileHandle resolve(String fileName) {
    return new ZipFileHandle(zipFile, fileName);
  }
}
