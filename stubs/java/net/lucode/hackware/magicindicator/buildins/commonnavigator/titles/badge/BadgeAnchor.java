// Stand-in for MagicIndicator's BadgeAnchor (net.lucode.hackware), not served by any registry: where a tab badge is anchored.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Edges of a title's text content that a badge can be placed against.
 */
public enum BadgeAnchor {
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM
}
