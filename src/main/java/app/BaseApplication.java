package app;

import android.app.Application;

/**
 * Base of the application class; DrunkApp adds the app-wide values and preferences.
 */
public class BaseApplication extends Application {
}
