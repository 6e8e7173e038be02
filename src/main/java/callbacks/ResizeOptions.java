package callbacks;

import com.media.zatashima.studio.decoration.ImageDecoration;

import java.util.ArrayList;

/** Gives the decorations laid out for an output of the given size. */
public interface ResizeOptions {
    ArrayList<ImageDecoration> resize(int width, int height);
}
