package com.qiyukf.nim.uikit.common.media.audio;

/**
 * A sound file to play, known by its path.
 */
public class AudioItem {
    private final String path;

    public AudioItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSameAudio(AudioItem other) {
        // Paths are compared by value; a null path matches nothing, not even another null path.
        return other != null && path != null && path.equals(other.getPath());
    }
}
