package gif.frame;

import java.util.List;

/** A batch of decoded pictures (BitmapInfo) is ready; the list is the loader's own. */
public interface FrameListener {
    void onFramesReady(List list);
}
