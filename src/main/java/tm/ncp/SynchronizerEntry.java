package tm.ncp;

/**
 * Database Entry for auxiliary class Synchronizer.
 * contains an object's data (id, class name and pointer).
 *
 * @see tm.ncp.Synchronizer
 */
final class SynchronizerEntry {

    public long objectId;
    public Updatable object;
    public String className;
    public boolean isStatic;

    /**
     * usual constructor.
     */
    public SynchronizerEntry(long objectId, Updatable object, boolean isStatic) {
        this.objectId = objectId;
        this.object = object;
        // The class name is the runtime binary name (nested classes use $), which peers pass to
        // Class.forName to build the shadow. The object must not be null.
        this.className = object.getClass().getName();
        this.isStatic = isStatic;
    }

    /**
     * @return string representation of the entry.
     */
    public String toString() {
        // For example: [D (7,1024) "a.B" obj] for a dynamic entry.
        return new StringBuffer("[")
                .append(isStatic ? "S" : "D")
                .append(" ")
                .append(Synchronizer.idToString(objectId))
                .append(" \"")
                .append(className)
                .append("\"")
                .append(" ")
                .append(object)
                .append("]")
                .toString();
    }

} // class SynchronizerEntry
