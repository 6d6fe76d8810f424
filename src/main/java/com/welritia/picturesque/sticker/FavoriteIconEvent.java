package com.welritia.picturesque.sticker;

/**
 * The favourite icon's event. The editors build this icon but attach only the delete and scale
 * icons, and nothing gives it a job, so its touches do nothing.
 */
public class FavoriteIconEvent implements ImageEditor.IconEvent {
}
