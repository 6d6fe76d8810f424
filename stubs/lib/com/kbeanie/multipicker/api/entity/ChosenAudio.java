/* Stand-in for kbeanie multipicker's ChosenAudio (see AudioPicker): a picked audio as a local file. */
package com.kbeanie.multipicker.api.entity;

public class ChosenAudio {
    private final String originalPath;

    public ChosenAudio(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
