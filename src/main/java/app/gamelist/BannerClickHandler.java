/*
 * Callback run when a banner row is tapped, receiving that row's position.
 */
package app.gamelist;

/**
 * What a tap on a banner row calls: BannerAdapter casts its listener to this type.
 */
public interface BannerClickHandler {
    void onGameItemClick(int position);
}
