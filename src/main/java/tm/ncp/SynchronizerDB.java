package tm.ncp;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import tm.std.Utils;

/**
 * database of objects to be kept in sync by auxiliary class Synchronizer.
 * Actually, just a thin wrap around the hash table,
 * except it allows creating and listing entries.
 *
 * @see tm.ncp.Synchronizer
 */
final class SynchronizerDB {

    public static final String CL = "SynchronizerDB";

    /**
     * hashtable (collection/container) for objects.
     * object id (Long) -> SynchronizerEntry (containing the Updatable object etc.)
     */
    public Hashtable id2object = new Hashtable(20, (float) 0.7);

    public SynchronizerDB() {
        // nothing
    }

    /**
     * deletes all non-static entries from the db.
     */
    public void deleteAllEntries() {
        // Static entries stay, so a reset never drops objects registered by addLocalObjectLocally.
        Enumeration i = id2object.elements();
        SynchronizerEntry e;
        while (i.hasMoreElements()) {
            e = (SynchronizerEntry) i.nextElement();
            if (!e.isStatic) {
                this.id2object.remove(new Long(e.objectId));
            }
        }

    }

    /**
     * deletes an entry from the db.
     * @param e the SynchronizerEntry object to delete
     * @return true iff removal successful.
     */
    public boolean deleteEntry(SynchronizerEntry e) {
        // This removes whatever entry is stored under e.objectId, and returns false if there is
        // none.
        return this.id2object.remove(new Long(e.objectId)) != null;
    }

    /**
     * finds an Entry tagged with given Id.
     * @return SynchronizerEntry, if found, null otherwise
     */
    public SynchronizerEntry findEntry(long objectId) {
        // Keys are Long, so the primitive id is boxed to match.
        return (SynchronizerEntry) this.id2object.get(new Long(objectId));
    }

    /**
     * finds an Entry tagged with given object.
     * @param object to be found
     * @return SynchronizerEntry, if found, null otherwise
     */
    public SynchronizerEntry findEntry(Updatable object) {
        // This is a linear scan by identity (==), not equals, so two distinct but equal objects
        // are separate entries. Every global add, update and remove goes through it.
        Enumeration i = id2object.elements();
        while (i.hasMoreElements()) {
            SynchronizerEntry e = (SynchronizerEntry) i.nextElement();
            if (e.object == object) {
                return e;
            }
        }
        return null;
    }

    /**
     * gets an enumeration object representing all entries.
     * @return an Enumeration object containing all entries (sequentially)
     */
    public Enumeration getEntries() {
        // Hashtable order is unspecified, so the add and init loops in Synchronizer send entries
        // in no particular order.
        return this.id2object.elements();
    }

    /**
     * returns the number of entries.
     * @return the number of entries in the database.
     */
    public int getNumberOfEntries() {
        return this.id2object.size();
    }

    /**
     * lists all object entries (to System.out).
     */
    public void listEntries() {
        System.out.println(CL + ":"); // status report
        listEntries(System.out, 2); // list all the registered objects
        System.out.println("end of list."); // status report
    }

    /**
     * lists all object entries.
     * @param out PrintStream to print to.
     * @param spaces the number of spaces to use as an indent
     */
    public void listEntries(PrintStream out, int spaces) {
        // The indent is applied to every line, for example 8 spaces under a debug message.
        String s = Utils.makeSpace(spaces);
        SynchronizerEntry e;

        Enumeration i = getEntries();
        while (i.hasMoreElements()) {
            e = (SynchronizerEntry) i.nextElement();
            out.println(s + e);
        }
    } // listEntries

    /**
     * creates a new non-static entry for a given object with the given id.
     *
     * @param objectId -- long object unique id
     * @param object -- Updatable
     * @return the newly created SynchronizerEntry
     */
    public SynchronizerEntry newEntry(long objectId, Updatable object) {
        return this.newEntry(objectId, object, false);
    }

    /**
     * creates a new entry for a given object with the given id.
     *
     * @param objectId -- long object unique id
     * @param object -- Updatable
     * @param isStatic -- true for a static entry
     * @return the newly created SynchronizerEntry
     */
    public SynchronizerEntry newEntry(long objectId,
            Updatable object,
            boolean isStatic) {
        SynchronizerEntry e = new SynchronizerEntry(objectId, object, isStatic);
        // put silently replaces an entry already stored under this id, so callers check findEntry
        // first.
        this.id2object.put(new Long(objectId), e); // register
        return e;
    }

    /**
     * @return string representation of the db (status, etc.).
     */
    public String toString() {
        return new String("SynchronizerDB[" + "#e=" + getNumberOfEntries() + "]");
    }

} // class SynchronizerDB
