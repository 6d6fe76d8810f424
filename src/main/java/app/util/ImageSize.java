/*
 * Names two image size categories, small and large, with no attached data.
 */
package app.util;

public enum ImageSize {
    TYPE_SMALL, TYPE_LARGE
}
