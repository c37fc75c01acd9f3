package com.valrodex.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrodex.thespaceship.R;

/**
 * Shares a picture through a chooser of the apps that take an image.
 */
public class ShareHelper {

	/**
	 * Each call stores a new copy of the picture in the device's image store.
	 */
	public void shareBitmap(GameView game, Bitmap bitmap) {
		// Saved where another app can read it
		String url = MediaStore.Images.Media.insertImage(game.getContentResolver(), bitmap, game.getString(R.string.Title), null);
		Intent share = new Intent(Intent.ACTION_SEND);
		// The chooser lists only apps that accept this MIME type.
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		game.startActivity(Intent.createChooser(share, game.getString(R.string.Share)));
	}
}
