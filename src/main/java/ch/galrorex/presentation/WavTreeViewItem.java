package ch.galrorex.presentation;

// an item of the wave tree: a wave, or a tag as the header of its group
public interface WavTreeViewItem {
}
