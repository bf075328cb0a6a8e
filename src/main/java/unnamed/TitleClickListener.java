package unnamed;

/**
 * Clicks on DeepDefaultTitle's controls. Subclasses override the ones they act on.
 */
public class TitleClickListener {

    public void onMenuClick() {
    }

    public void onEqIconClick() {
    }

    public void onProClick() {
    }
}
