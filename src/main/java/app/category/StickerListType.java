package app.category;

import i.h.g.f0.a;

import java.util.List;

/**
 * Subclassing keeps List<String> in the generic superclass at runtime, which a plain class literal
 * cannot hold.
 */
public final class StickerListType extends a<List<String>> {
}
