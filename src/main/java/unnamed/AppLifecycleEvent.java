package unnamed;

/**
 * Lifecycle events of the application object, emitted by Application's lifecycle subject.
 */
public enum AppLifecycleEvent {
    CREATE,
    DESTROY
}
