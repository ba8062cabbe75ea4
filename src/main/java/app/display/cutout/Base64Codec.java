package app.display.cutout;

/** The notch helper CutoutCompat picks for one vendor's brand; that vendor's notch follows the generic rules. */
public class Base64Codec extends NotchHelper {
}
