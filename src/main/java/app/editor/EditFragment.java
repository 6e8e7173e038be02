package app.editor;

/**
 * Page 2 of the studio: makes a GIF from the picked images.
 */
public class EditFragment extends BaseFragment {

    public void reloadLists() {
    }

    @Override
    public boolean shouldLoad() {
        return false;
    }
}
