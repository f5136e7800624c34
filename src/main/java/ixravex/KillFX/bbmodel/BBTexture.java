package ixravex.KillFX.bbmodel;

/**
 * Represents one embedded texture from a .bbmodel file.
 */
public class BBTexture {
    public final String uuid;
    public final String name;
    public final int width;
    public final int height;
    public final int uvWidth;
    public final int uvHeight;
    public final byte[] pngBytes;

    public BBTexture(String uuid, String name, int width, int height,
                     int uvWidth, int uvHeight, byte[] pngBytes) {
        this.uuid = uuid;
        this.name = name;
        this.width = width;
        this.height = height;
        // Fall back to texture dimensions when no positive UV size is given
        this.uvWidth = uvWidth > 0 ? uvWidth : width;
        this.uvHeight = uvHeight > 0 ? uvHeight : height;
        this.pngBytes = pngBytes;
    }

    /** Normalize a U coordinate (pixels → 0..1) */
    public float normalizeU(float u) {
        // Example: with uvWidth 64, u = 16 gives 0.25.
        return u / uvWidth;
    }

    /** Normalize a V coordinate (pixels → 0..1) */
    public float normalizeV(float v) {
        return v / uvHeight;
    }
}
