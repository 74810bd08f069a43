/*
 * Plain holder of the image URL, title and subtitle that both list adapters bind into their rows.
 */
package app.gamelist;

public final class GameItem {
    public String imageUrl;
    public String subtitle;
    public String title;
}
