/*
 * Callback contract for an image pick: closed, picked with a file, or failed, each tagged with its
 * request code.
 */
package com.zenraria.bmdoctors.chat.utils.imagepick;

import java.io.File;

public interface OnImagePickedListener {
    void onImagePickClosed(int requestCode);

    void onImagePicked(int requestCode, File imageFile);

    void onImagePickError(int requestCode, Exception e);
}
