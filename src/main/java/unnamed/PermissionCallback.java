package unnamed;

/**
 * MainActivity's exit path, taken from the exit dialog (AppActions.showExitDialog).
 */
public interface PermissionCallback {
    void onExitConfirmed();
}
