/*
 * Draws a 64×48 PNG per address, a rectangle and oval hued from the address hash; isImage tests
 * the extension.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** Plain placeholder images for the image addresses the data names: one solid shape each. */
final class Images {
    private Images() {
    }

    static boolean isImage(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    static byte[] placeholder(String address) {
        int hash = address.hashCode();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.6f, 0.55f));
        g.fillOval(16, 8, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
