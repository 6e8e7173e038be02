/*
 * All frames are decoded and composed at open and kept in memory under the returned pointer until
 * free, so later calls only move a frame index and loop counter over the stored pixels and delays.
 */
package shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the native GIF decoder of android-gif-drawable (pl_droidsonroids_gif), which cannot
 * load on the JVM. The GIF is decoded with the JVM's own GIF reader (javax.imageio): frames are
 * composed on the logical screen with their offsets and disposal, and keep their delays and the
 * NETSCAPE2.0 loop count. A handle's pointer is a key into the decoded GIFs held here.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static final class Gif {
        int width;
        int height;
        int loopCount;
        long sourceLength;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int index = -1;
        int loop;
        boolean completed;
        float speed = 1f;
    }

    @Implementation
    protected static void __staticInitializer__() {}

    /**
     * closeOriginal is ignored in this stub, so the caller's descriptor is never closed here; the
     * library closes the original descriptor when this flag is true.
     */
    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        return open(in.readAllBytes());
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        return open(Files.readAllBytes(Paths.get(path)));
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(bytes);
    }

    private static long open(byte[] bytes) throws IOException {
        Gif gif = new Gif();
        gif.sourceLength = bytes.length;
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            reader.setInput(stream, false);
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            gif.width = attr(screen, "logicalScreenWidth");
            gif.height = attr(screen, "logicalScreenHeight");
            int[] canvas = new int[gif.width * gif.height];
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                IIOMetadata metadata = reader.getImageMetadata(i);
                Node tree = metadata.getAsTree("javax_imageio_gif_image_1.0");
                Node descriptor = child(tree, "ImageDescriptor");
                Node control = child(tree, "GraphicControlExtension");
                if (i == 0) gif.loopCount = loopCount(tree);
                int left = attr(descriptor, "imageLeftPosition");
                int top = attr(descriptor, "imageTopPosition");
                int[] previous = canvas.clone();
                for (int y = 0; y < image.getHeight() && top + y < gif.height; y++) {
                    for (int x = 0; x < image.getWidth() && left + x < gif.width; x++) {
                        int argb = image.getRGB(x, y);
                        if ((argb >>> 24) != 0) canvas[(top + y) * gif.width + left + x] = argb;
                    }
                }
                gif.frames.add(canvas.clone());
                // GIF delays are in 1/100 s; decoders treat 0 and 1 as 100 ms.
                int delay = control == null ? 0 : attr(control, "delayTime") * 10;
                gif.delays.add(delay <= 10 ? 100 : delay);
                String disposal = control == null ? "none" : control.getAttributes().getNamedItem("disposalMethod").getNodeValue();
                if ("restoreToPrevious".equals(disposal)) {
                    canvas = previous;
                } else if ("restoreToBackgroundColor".equals(disposal)) {
                    for (int y = top; y < Math.min(gif.height, top + image.getHeight()); y++) {
                        for (int x = left; x < Math.min(gif.width, left + image.getWidth()); x++) canvas[y * gif.width + x] = 0;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("cannot decode the GIF", e);
        } finally {
            reader.dispose();
        }
        if (gif.frames.isEmpty()) throw new IOException("the GIF has no frames");
        long pointer = NEXT.getAndIncrement();
        GIFS.put(pointer, gif);
        return pointer;
    }

    /** The NETSCAPE2.0 loop count (0 = forever); 1 when the GIF has none. */
    private static int loopCount(Node tree) {
        Node extensions = child(tree, "ApplicationExtensions");
        for (Node node = extensions == null ? null : extensions.getFirstChild(); node != null; node = node.getNextSibling()) {
            String id = node.getAttributes().getNamedItem("applicationID").getNodeValue();
            byte[] data = (byte[]) ((javax.imageio.metadata.IIOMetadataNode) node).getUserObject();
            if ("NETSCAPE".equals(id) && data != null && data.length >= 3) return (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
        }
        return 1;
    }

    private static Node child(Node node, String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (name.equals(child.getNodeName())) return child;
        }
        return null;
    }

    private static int attr(Node node, String name) {
        return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }

    private static void draw(Gif gif, Bitmap bitmap) {
        bitmap.setPixels(gif.frames.get(gif.index), 0, gif.width, 0, 0, gif.width, gif.height);
    }

    /** Draws the next frame; returns its delay, or -1 once the last loop has ended. */
    @Implementation
    protected static long renderFrame(long pointer, Bitmap bitmap) {
        Gif gif = GIFS.get(pointer);
        if (gif == null || gif.completed) return -1;
        int next = gif.index + 1;
        if (next >= gif.frames.size()) {
            next = 0;
            gif.loop++;
            if (gif.loopCount > 0 && gif.loop >= gif.loopCount) {
                gif.completed = true;
                return -1;
            }
        }
        gif.index = next;
        draw(gif, bitmap);
        return (long) (gif.delays.get(next) / gif.speed);
    }

    @Implementation
    protected static void seekToFrame(long pointer, int index, Bitmap bitmap) {
        Gif gif = GIFS.get(pointer);
        if (gif == null) return;
        gif.index = Math.min(index, gif.frames.size() - 1);
        gif.completed = false;
        draw(gif, bitmap);
    }

    @Implementation
    protected static void seekToTime(long pointer, int position, Bitmap bitmap) {
        Gif gif = GIFS.get(pointer);
        if (gif == null) return;
        int index = 0;
        for (int time = gif.delays.get(0); index < gif.frames.size() - 1 && time <= position; time += gif.delays.get(++index)) {}
        seekToFrame(pointer, index, bitmap);
    }

    @Implementation
    protected static boolean reset(long pointer) {
        Gif gif = GIFS.get(pointer);
        if (gif == null) return false;
        gif.index = -1;
        gif.loop = 0;
        gif.completed = false;
        return true;
    }

    @Implementation
    protected static void free(long pointer) {
        GIFS.remove(pointer);
    }

    @Implementation
    protected static void setSpeedFactor(long pointer, float factor) {
        Gif gif = GIFS.get(pointer);
        if (gif != null) gif.speed = factor;
    }

    @Implementation
    protected static int getLoopCount(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.loopCount;
    }

    @Implementation
    protected static void setLoopCount(long pointer, char loopCount) {
        Gif gif = GIFS.get(pointer);
        if (gif != null) gif.loopCount = loopCount;
    }

    @Implementation
    protected static int getDuration(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.delays.stream().mapToInt(Integer::intValue).sum();
    }

    @Implementation
    protected static int getCurrentPosition(long pointer) {
        Gif gif = GIFS.get(pointer);
        if (gif == null) return 0;
        int position = 0;
        for (int i = 0; i < gif.index; i++) position += gif.delays.get(i);
        return position;
    }

    @Implementation
    protected static int getFrameDuration(long pointer, int index) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.delays.get(index);
    }

    @Implementation
    protected static int getCurrentFrameIndex(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : Math.max(gif.index, 0);
    }

    @Implementation
    protected static int getCurrentLoop(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.loop;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif != null && gif.completed;
    }

    @Implementation
    protected static long getSourceLength(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.sourceLength;
    }

    @Implementation
    protected static int getWidth(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long pointer) {
        Gif gif = GIFS.get(pointer);
        return gif == null ? 0 : gif.frames.size();
    }

    /**
     * This stub always answers false, whatever transparency the GIF has; the library reports the
     * opacity it finds in the GIF.
     */
    @Implementation
    protected static boolean isOpaque(long pointer) {
        return false;
    }
}
