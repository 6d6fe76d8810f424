/*
 * Holds one category row: an id and its list of sticker strings.
 */
package app.category;

import java.util.List;

public class Category {
    public String id = "";

    public List<String> stickersList;
}
