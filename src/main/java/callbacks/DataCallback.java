package callbacks;

/**
 * Callback that can be set on a model.
 */
public interface DataCallback {
}
