/*
 * Lazy singleton: the synchronized getInstance builds the one instance on its first call, even
 * when several threads call at once.
 */
package api;

/**
 * Access point to the app's remote data; one instance serves the whole app.
 */
public final class ApiRepository {

    private static ApiRepository instance;

    private ApiRepository() {
    }

    public static synchronized ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }
}
