package app.editor;

import com.media.zatashima.studio.StudioActivity;

/**
 * Page 2 of the studio: makes a GIF from the picked images.
 */
public class EditFragment extends BaseFragment {

    public void reloadLists() {
    }

    /** Its editor panels are not in the build, so the page is ready as it shows: the loading ends. */
    @Override
    public void onResume() {
        super.onResume();
        ((StudioActivity) requireActivity()).setLoadingState(0, false);
    }

    @Override
    public boolean shouldLoad() {
        return false;
    }
}
