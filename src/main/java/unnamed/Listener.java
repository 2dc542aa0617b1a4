package unnamed;

/**
 * Takes raw key codes through dispatchKey and a direction value through onNext.
 */
public interface Listener {
    void dispatchKey(int keyCode);

    void onNext(int direction);
}
