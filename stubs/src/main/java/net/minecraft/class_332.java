// Stand-in for Minecraft's DrawContext (host): draws into an image of the window's size.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class class_332 {
    public final BufferedImage image;

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int method_51421() { return image.getWidth(); }
    public int method_51443() { return image.getHeight(); }

    /** Blends an ARGB colour over the rectangle from (x1, y1) to (x2, y2), end exclusive. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Corners are never swapped, so x2 below x1 fills nothing, unlike Minecraft, which orders
        // them; no transform applies.
        for (int x = Math.max(0, x1); x < Math.min(x2, method_51421()); x++) {
            for (int y = Math.max(0, y1); y < Math.min(y2, method_51443()); y++) blend(x, y, color);
        }
    }

    public void method_25290(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        // The render layer is computed and dropped, the image is reread on each call, and a
        // missing one throws rather than drawing a placeholder.
        layers.apply(texture);
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        BufferedImage src;
        try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing texture: " + path);
            src = ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                int sx = (int) u + dx * src.getWidth() / textureWidth, sy = (int) v + dy * src.getHeight() / textureHeight;
                if (x + dx >= 0 && x + dx < method_51421() && y + dy >= 0 && y + dy < method_51443()) blend(x + dx, y + dy, src.getRGB(sx, sy));
            }
        }
    }

    private void blend(int x, int y, int color) {
        int a = color >>> 24, dst = image.getRGB(x, y), out = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int c = ((color >> shift & 0xFF) * a + (dst >> shift & 0xFF) * (255 - a)) / 255;
            out |= c << shift;
        }
        int outA = a + (dst >>> 24) * (255 - a) / 255;
        image.setRGB(x, y, outA << 24 | out);
    }

    public void save(Path file) {
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
