/*
 * Immutable holder: every property is a val, and pending is null when no step is under way.
 */
package app.migration

/**
 * State of a data migration: the step the data is at, the step under way if any, and the known
 * steps by key.
 */
class MigrationContext(val current: Entry, val pending: Entry?, val entries: Map<String, Entry>) {
    class Entry(val description: String)
}
