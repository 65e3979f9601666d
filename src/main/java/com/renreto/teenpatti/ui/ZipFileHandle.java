/*
 * Looks up one entry of a ZipFile when the handle is built and answers read, exists and length
 * from that entry. child, sibling and parent build new handles on the same archive from the path
 * text alone. The Classpath type keeps libGDX from writing through the handle.
 */
package com.renreto.teenpatti.ui;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A read-only file handle over one entry of a zip archive. Child, sibling and parent stay in the
 * same archive, so an atlas finds its pages beside it.
 */
public class ZipFileHandle extends FileHandle {
  private final ZipFile archive;
  private final ZipEntry archiveEntry;

  public ZipFileHandle(ZipFile archive, String fileName) {
    // Zip entry names use '/', so "ui\atlas.png" becomes "ui/atlas.png" before the lookup.
    super(fileName.replace('\\', '/'), FileType.Classpath);
    this.archive = archive;
    // Null when the archive has no entry of that name; exists and length report that case.
    this.archiveEntry = archive.getEntry(path());
  }

  @Override
  public FileHandle child(String name) {
    // The empty path stands for the archive root, so child("a.png") of the root is "a.png" and not
    // "/a.png".
    return new ZipFileHandle(archive, path().length() == 0 ? name : path() + "/" + name);
  }

  @Override
  public FileHandle sibling(String name) {
    // Goes through the parent: sibling("pack.png") of "ui/pack.atlas" gives "ui/pack.png".
    return parent().child(name);
  }

  @Override
  public FileHandle parent() {
    // A top-level name has no parent in java.io.File, so it maps to "", the root.
    String parent = file.getParent();
    return new ZipFileHandle(archive, parent == null ? "" : parent);
  }

  @Override
  public InputStream read() {
    try {
      // The runtime error raised for a missing entry is caught as well, so both failure kinds end
      // in the same GdxRuntimeException.
      return archive.getInputStream(archiveEntry);
    } catch (IOException | RuntimeException e) {
      throw new GdxRuntimeException("File not found: " + path() + " in the archive", e);
    }
  }

  @Override
  public boolean exists() {
    return archiveEntry != null;
  }

  @Override
  public long length() {
    // 0 when the entry is missing. ZipEntry reports -1 when the size is not known.
    return archiveEntry == null ? 0 : archiveEntry.getSize();
  }
}
