package tm.ncp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import tm.std.Utils;

/**
 * Synchronization
 * utility class for distributed applications based on the NCP concept.
 * <br>
 * Every instance of this class manages:
 * <ul>
 * <li>local database of objects implementing the Updatable interface</li>
 * <li>a communication channel to the peer Synchronizer objects</li>
 * <li>adds and deletes objects on commands from remote Synchronizers </li>
 * <li>calls the remote Synchronizer to update state of its remote objects</li>
 * </ul>
 * </p>
 * <p>
 * The local objects are allowed to use unique object identifiers
 * from the range [0,1023], whereas the dynamical objects are assigned
 * unique identifiers based on the unique identifiers of the Synchronizer objects
 * and their software generated identifiers.
 * More precisely,
 * <ul>
 * <li>all dynamical (non-static) objects are created under unique Updatable identifier (UId),
 * that consists of the host identifier (HId) of the
 * local Synchronizer object and
 * some unique LId. This UId is a 64 bit integer, with HId in the 32 most significant bits,
 * and with LId in 32 least significant bits</li>
 * </ul>
 *
 * @see UpdateListener
 * @see SynchronizerDB
 * @see SynchronizerEntry
 */
public class Synchronizer implements UpdateListener {

    /**
     * CL prefixes the error lines printed to System.err. CL2 is the short tag used in debug
     * traces.
     */
    private static final String CL = "Synchronizer";
    private static final String CL2 = "SNC";

    private boolean isMaster;
    private SynchronizationMedium synchMedium = null;
    private SynchronizerDB db = new SynchronizerDB();
    /**
     * This counts the static objects registered through addLocalObjectLocally. Those objects hold
     * ids 0 to numOfLocalObjects - 1, which is exactly the range isLocal tests.
     */
    private int numOfLocalObjects = 0;
    private boolean debugMode = false;

    private static final int HID_S = 0; // HId for static objects

    private static final int SLID_MIN = 0;
    private static final int SLID_MAX = 1023; // range for static local objects
    /**
     * Dynamic LIds start just above the static range, so static and dynamic LIds do not overlap.
     */
    private static final int DLID_MIN = SLID_MAX + 1;
    private static final int DLID_MAX = 2147483647; // range of dynamical local objects -- max int

    private int HId;	  // host id (of NCP Synchronizer object)
    private int maxSLId = 0; // LId: static local object serial number
    /**
     * This is the next dynamic LId to hand out. The first dynamic object of host 7 gets id
     * (7,1024).
     */
    private int maxDLId = DLID_MIN; // LId: dynamical local object serial number

    /**
     * constructor.
     * @param synchId -- unique (integer) synchronizer object identifier.
     */
    public Synchronizer(int synchId) {
        // HId 0 is the host part of every static id (HID_S). A synchronizer with id 0 would hand
        // out dynamic ids in the static host space, so it is refused.
        if (synchId == 0) {
            throw new IllegalArgumentException("id=0");
        }
        this.HId = synchId;
        // A new synchronizer acts as master until setMaster(false) is called.
        this.isMaster = true;
    }

    /**
     * adds object locally (private method for use by this Synchronizer object).
     * To be used when a local object is created. The object's ID for this database is assigned,
     * entry created.
     * Note: in most cases applications use the
     * addObjectGlobally method instead - and let the database handle
     * the rest.
     * @param object the local Updatable object (i.e. an object implementing Updatable
     *        interface) to be added to database.
     *        Upon successful completion, object will have the assigned local key value.
     * @return true if successful, false otherwise.
     * @see Updatable
     */
    public boolean addLocalObjectLocally(Updatable object) {
        // already added?
        if (db.findEntry(object) != null) {
            // A duplicate returns false before newSId runs, so it consumes no static id.
            String s = new StringBuffer(".addLocalObjectLocally(")
                    .append(object)
                    .append("): object already added")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
            return false;
        }
        // add the new entry
        SynchronizerEntry e = db.newEntry(newSId(), object, true);
        // The table key was fixed by newSId() when the entry was stored, and it does not follow
        // this field. Both counters start at 0 and advance only here, so key and objectId stay
        // equal: the third static object gets key 2 and objectId 2.
        e.objectId = numOfLocalObjects++;
        object.setSynchronizer(this, e.objectId); // inform object about db
        if (debugMode) {
            System.out.println(CL2 + ": .+ " + e.toString());
        }
        return true;
    }

    /**
     * adds object (to the global collection of allocated objects).
     * A new dynamic identifier is allocated unless the object is already registered;
     * peers are then sent add and init requests for it.
     * @param object the local Updatable object (i.e. an object implementing Updatable
     *        interface) to be added to database.
     * @return always true.
     * @see Updatable
     */
    public boolean addObjectGlobally(Updatable object) {
        SynchronizerEntry e = db.findEntry(object);
        // already added?
        if (e != null) {
            // An object already registered keeps its id. The add and init requests below are still
            // sent; a peer that already holds the id rejects the add in addObjectLocally and
            // applies only the init.
            String s = new StringBuffer(".addObjectGlobally(")
                    .append(object)
                    .append("): object already added")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
        // not yet added
        } else {
            // This is a fresh id under this host's HId, so two hosts never give out the same
            // dynamic id.
            e = db.newEntry(newDId(), object);
        }
        // inform object about db
        object.setSynchronizer(this, e.objectId);
        if (debugMode) {
            System.out.println(CL2 + ": >+ " + e.toString());
        }
        // The add must go out before the init. A peer can apply the init state only to an entry it
        // already holds; otherwise updateObjectLocally reports no such object.
        sendAddObjectRequest(e);
        sendInitObjectRequest(e);
        return true;
    }

    /**
     * adds object locally (to database with a given id).
     * to be used on slave machines to register their local static objects,
     * and when received "add" request from remote synchronizer to register remote object.
     * @param objectId the identifier of object
     * @param objectClassName name of object's class, used to create the shadow object.
     * @return true iff successful
     * @see Updatable
     */
    public boolean addObjectLocally(long objectId, String objectClassName) {
        Updatable object;
        SynchronizerEntry e;

        // already added?
        if (db.findEntry(objectId) != null) {
            // A duplicate id leaves the existing entry untouched, returns false and broadcasts a
            // debug message.
            String s = new StringBuffer(".addObjectLocally(")
                    .append(objectId)
                    .append(",")
                    .append(objectClassName)
                    .append("): object already added")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
            return false;
        // create a shadow
        }
        // This is checked before anything is instantiated, so a class name that does not implement
        // Updatable is never constructed.
        if (!isUpdatableClass(objectClassName)) {
            System.err.println(CL
                    + ".addObjectLocally("
                    + objectId
                    + ","
                    + objectClassName
                    + "): not updatable");
            return false;
        }
        Object o1 = Utils.createObjectFromName(objectClassName);
        if (o1 == null) {
            System.err.println(CL
                    + ".addObjectLocally("
                    + objectId
                    + ","
                    + objectClassName
                    + "): cannot create");
            return false;
        }
        // This guards the cast below.
        if (!(o1 instanceof Updatable)) {
            System.err.println(CL
                    + ".addObjectLocally("
                    + objectId
                    + ","
                    + objectClassName
                    + "): not updatable: "
                    + o1);
            return false;
        }
        // The shadow is stored as a non-static entry under the sender's id, so
        // removeAllObjectsLocally (and sync on a slave) clears it.
        object = (Updatable) o1;
        // add the new entry
        e = db.newEntry(objectId, object);
        // set up the shadow
        object.setSynchronizer(this, e.objectId); // inform object about db
        if (debugMode) {
            System.out.println(CL2 + ": <+ " + e.toString());
        }
        return true;

    }

    /**
     * checks, without initializing the class, that the named class implements Updatable.
     * @param className fully qualified class name
     * @return true iff the class can be loaded and implements Updatable
     */
    private static boolean isUpdatableClass(String className) {
        if (className == null) {
            return false;
        }
        try {
            // With initialize=false the class is loaded without running its static initializers.
            Class c = Class.forName(className, false, Synchronizer.class.getClassLoader());
            return Updatable.class.isAssignableFrom(c);
        } catch (Exception ex) {
            return false;
        } catch (LinkageError err) {
            return false;
        }
    }

    /**
     * reports error (Throwable object) for debugging.
     * sends a debug message to all synchronized peers.
     * @param errMsg String - textual message describing the problem for debugging.
     */
    public void debugGlobally(String errMsg) {
        // print locally
        new Throwable(errMsg).printStackTrace(System.out); // send this trace to STDOUT

        // This prints with this host's id; peers print the same text tagged with the id carried in
        // the message.
        System.out.println(CL2 + ": >? [" + HId + "]" + errMsg);
        db.listEntries(System.out, 8);
        // Peers handle this as message 15 in debugLocally, which only prints, so a debug message
        // is never broadcast again.
        sendDebugRequest(errMsg);
    }

    /**
     * reports error (Throwable object) for debugging.
     * prints the debug request locally.
     * @param htag Integer -- the host the problem first appeared.
     * @param errMsg String - textual message describing the problem for debugging.
     */
    public void debugLocally(int htag, String errMsg) {
        System.out.println(CL2 + ": <? [" + htag + "]" + errMsg);
        db.listEntries(System.out, 8);
    }

    /**
     * finds an object with given ID.
     * @param objectId (unique id)
     * @return object pointer (or null)
     */
    public Updatable findObject(long objectId) {
        SynchronizerEntry e = db.findEntry(objectId);
        return (e == null)
                ? null
                : e.object;
    }

    /**
     * finds an object's id given an object pointer.
     * @param object the object to look up
     * @return object id (unique id), or -1 on failure
     */
    public long findObject(Updatable object) {
        SynchronizerEntry e = db.findEntry(object);
        return (e == null)
                ? -1
                : e.objectId;
    }

    /**
     * @param uId unique identifier.
     * @return host identifier (high-order bits of unique identifier).
     * @see Synchronizer
     */
    public static int getHId(long uId) {
        // The arithmetic shift keeps the high 32 bits: (5L << 32) | 1024 gives HId 5.
        return (int) (uId >> 32);
    }

    /**
     * @param uId unique identifier.
     * @return local identifier (low-order bits of unique identifier).
     * @see Synchronizer
     */
    public static int getLId(long uId) {
        // The cast drops the high word: (5L << 32) | 1024 gives LId 1024.
        return (int) uId;
    }

    /**
     * This serialises one feature of o into a byte array. It returns null if the object throws,
     * and callers put that null into the outgoing message unchanged.
     */
    private static byte[] getStateUpdate(Updatable o, int feature) {
        ByteArrayOutputStream ba2os = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(ba2os);
        try {
            o.getStateUpdate(feature, os);
        } catch (Exception e) {
            System.err.println(CL
                    + ".getStateUpdate("
                    + o
                    + ","
                    + feature
                    + "): failed: "
                    + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return ba2os.toByteArray();
    }

    /**
     * converts UId to textual format.
     * @param uId unique identifier.
     * @return string representation of unique identifier.
     * @see Synchronizer
     */
    public static String idToString(long uId) {
        // For example, (7,1024) for the first dynamic object of host 7; static ids print as (0,n).
        return "(" + getHId(uId) + "," + getLId(uId) + ")";
    }

    /**
     * checks if given objectId is from the local range.
     * @param objectId the objectId
     * @return true iff the object is local.
     * @see Synchronizer
     */
    public boolean isLocal(long objectId) {
        // This covers only ids handed out by addLocalObjectLocally. Entries added through
        // addObjectLocally are not counted.
        return (objectId >= 0) && (objectId < this.numOfLocalObjects);
    }

    /**
     *	check if this Synchronizer object is a master.
     * @return true iff this synchronizer is a master.
     */
    public boolean isMaster() {
        return this.isMaster;
    }

    /**
     * prints the current state of the synchronizer (status report to
     *System.out).
     */
    public void list() {
        System.out.println(toString());
        db.listEntries();
    }

    /**
     * allocates a unique object identifier for dynamic objects.
     * @return the new object identifier
     * @see Synchronizer
     */
    private long newDId() {
        // The cast must come before the shift, because shifting an int by 32 shifts by 0. sLow is
        // non-negative, so widening it adds no sign bits over HId. Host 7 with LId 1024 gives
        // 30064772096.
        long sLow = (long) (maxDLId++);
        return ((long) HId << 32) | sLow;
    }

    /**
     * allocates a unique object identifier for static objects.
     * @return the new object identifier
     * @see Synchronizer
     */
    private long newSId() {
        long sLow = (long) (maxSLId++);
        // The host part is HID_S (0), so a static id equals its serial number: 0, 1, 2 and so on.
        return ((long) HID_S << 32) | sLow;
    }

    /**
     * processes a synchronization message.
     * @param msg the synchronization message
     */
    public synchronized void receiveSynchronizerMessage(byte[] msg) {
        // The method is synchronized so that one message is applied completely before the next one
        // touches the database.
        SynchronizerMessage m = new SynchronizerMessage(msg);
        Enumeration i;
        SynchronizerEntry e;

        // as a master
        if (isMaster) {
            // These are master-only requests: 21 asks for one class name, 22 for one feature's
            // state, and 23 for all objects. The reply reuses m, so synchronizerId still names the
            // requester.
            switch (m.messageType) {
                // send back the object's class name
                case 21:
                    // an object no longer in the database (removed meanwhile) is not answered
                    if ((e = db.findEntry(m.objectId)) == null) break;
                    // m now has type 31 and also reaches the second switch below. It is applied
                    // there only if the requester's id equals this HId.
                    m.messageType = 31;
                    m.className = e.className;
                    send(m);
                    break;
                // send back the object's state update
                case 22:
                    if ((e = db.findEntry(m.objectId)) == null) break;
                    m.messageType = 32;
                    m.updateData = getStateUpdate(e.object, m.updatedFeature);
                    send(m);
                    break;
                // send back ALL dynamical objects
                case 23:
                    // first, add all objects
                    m.messageType = 31;
                    // In the add phase static entries are skipped; the receiver must already hold
                    // them under the same ids.
                    i = db.getEntries();
                    while (i.hasMoreElements()) {
                        e = (SynchronizerEntry) i.nextElement();

                        // skip static objects
                        if (e.isStatic) {
                            continue;
                        }
                        m.objectId = e.objectId;
                        m.className = e.className;
                        send(m);
                    }
                    // next, init all objects
                    m.messageType = 32;
                    // The init phase also covers static entries, using feature 2 as
                    // sendInitObjectRequest does. A receiver lacking a static entry reports no
                    // such object.
                    i = db.getEntries();
                    while (i.hasMoreElements()) {
                        e = (SynchronizerEntry) i.nextElement();

                        m.objectId = e.objectId;
                        m.updatedFeature = 2;
                        m.updateData = getStateUpdate(e.object, m.updatedFeature);
                        send(m);
                    }
                    // After the loops, m is a type-32 reply for the last entry sent, and it
                    // reaches the second switch like the single replies do.
                    break;
            }
        }

        // as a master or not
        switch (m.messageType) {
            // This switch runs for master and slave alike, after any master reply above has
            // changed messageType.
            case 11: // add object
                addObjectLocally(m.objectId, m.className);
                break;
            case 12: // update object
                updateObjectLocally(m.objectId, m.updatedFeature, m.updateData);
                break;
            case 13: // remove object
                removeObjectLocally(m.objectId);
                break;
            case 14: // remove all objects
                removeAllObjectsLocally();
                break;
            case 15: // debug
                debugLocally(m.synchronizerId, m.textMessage);
                break;
            // Replies are broadcast; only the synchronizer whose id was put in the request applies
            // them.
            case 31: // class name reply addressed to this synchronizer
                if (m.synchronizerId == HId) {
                    addObjectLocally(m.objectId, m.className);
                }
                break;
            case 32: // state update reply addressed to this synchronizer
                if (m.synchronizerId == HId) {
                    updateObjectLocally(m.objectId, m.updatedFeature, m.updateData);
                }
                break;
        } // switch
    }

    /**
     * removes all non-static objects and sends a removeAllObjects request to the peers.
     */
    public boolean removeAllObjectsGlobally() {
        // Static entries survive, and peers are told with message 14 to clear theirs. This always
        // returns true.
        db.deleteAllEntries();
        if (debugMode) {
            System.out.println(CL2 + ": >/ ");
        }
        sendRemoveAllObjectsRequest();
        return true;
    }

    /**
     * removes all non-static synchronizer entries.
     */
    public void removeAllObjectsLocally() {
        db.deleteAllEntries();
        if (debugMode) {
            System.out.println(CL2 + ": </ ");
        }
    }

    /**
     * removes an object.
     * Retrieves object's entry, removes it from the database and notifies the peers.
     * @param object the Updatable object
     * @return true iff successful
     * @see Synchronizer
     */
    public boolean removeObjectGlobally(Updatable object) {
        SynchronizerEntry e;
        // An unknown object returns false, and nothing but a debug message is sent.
        if ((e = db.findEntry(object)) == null) {
            String s = new StringBuffer(".removeObjectGlobally(")
                    .append(object)
                    .append("): no such object")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
            return false;
        }

        // delete object entry from database
        db.deleteEntry(e);

        if (debugMode) {
            System.out.println(CL2 + ": >- " + e.toString());
        }

        // notify about removing
        sendRemoveObjectRequest(e);

        return true;
    }

    /**
     * removes an object.
     * Removes the object's entry from the database.
     * @param objectId the object id
     * @return true iff successful
     * @see Synchronizer
     */
    public boolean removeObjectLocally(long objectId) {
        SynchronizerEntry e;

        // This is reached on message 13 from a peer. An unknown id is reported to all peers
        // through debugGlobally.
        if ((e = db.findEntry(objectId)) == null) {
            String s = new StringBuffer(".removeObjectLocally(")
                    .append(objectId)
                    .append("): no such object")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
            return false;
        }

        // delete object entry from database
        db.deleteEntry(e);

        if (debugMode) {
            System.out.println(CL2 + ": <- " + e.toString());
        }

        return true;
    }

    /**
     * reset all local databases (clear all non-static entries).
     */
    public void reset() {
        // Static entries are kept, and no message is sent.
        removeAllObjectsLocally(); // this will affect the local databases only
    }

    /**
     * sends a synchronizer message to the peer synchronizer.
     * @param m the message to be sent
     * @see SynchronizationMedium
     */
    private void send(SynchronizerMessage m) {
        // synchMedium is null until setSynchronizationMedium is called, so it must be set before
        // any method that sends.
        synchMedium.sendSynchronizerMessage(m.toByteArray());
    }

    /**
     * broadcasts an add-object message to all synchronized peers.
     * @param e SynchronizerEntry corresponding to the object to be added
     */
    private void sendAddObjectRequest(SynchronizerEntry e) {
        SynchronizerMessage m = new SynchronizerMessage();

        m.messageType = 11;
        m.objectId = e.objectId;
        m.className = e.className;

        send(m);
    }

    /**
     * sends a debug message to all synchronized peers.
     * @param errMsg String - textual message describing the problem for debugging.
     */
    private void sendDebugRequest(String errMsg) {
        SynchronizerMessage m = new SynchronizerMessage();

        m.messageType = 15;
        // The sender's id travels with the text so peers can show where the problem first
        // appeared.
        m.synchronizerId = HId;
        m.textMessage = errMsg;

        send(m);
    }

    /**
     * broadcasts an initialize-object message (using default
     * initialize feature) to all synchronized peers.
     * @param e SynchronizerEntry corresponding to the object to be initialized.
     */
    private void sendInitObjectRequest(SynchronizerEntry e) {
        // Feature 2 is the init feature; the full-state loops in sync and the handling of request
        // 23 use the same value.
        sendUpdateObjectRequest(e, 2);
    }

    /**
     * sends removeAllObjectsGlobally request to the peer synchronizer.
     */
    private void sendRemoveAllObjectsRequest() {
        SynchronizerMessage m = new SynchronizerMessage();

        // No object id is needed; the receiver clears all of its non-static entries.
        m.messageType = 14;

        send(m);
    }

    /**
     * sends removeObjectGlobally request to the peer synchronizer.
     * @param e SynchronizerEntry corresponding to the object to be removed
     */
    private void sendRemoveObjectRequest(SynchronizerEntry e) {
        SynchronizerMessage m = new SynchronizerMessage();

        m.messageType = 13;
        m.objectId = e.objectId;

        send(m);
    }

    /**
     * sends a update object request.
     *
     * @param e -- SynchronizerEntry
     * @param feature -- flag for the object state update
     */
    private void sendUpdateObjectRequest(SynchronizerEntry e, int feature) {
        SynchronizerMessage m = new SynchronizerMessage();

        m.messageType = 12;
        m.objectId = e.objectId;
        m.updatedFeature = feature;
        m.updateData = getStateUpdate(e.object, feature);

        send(m);
    }

    /**
     * sets the synchronizer to be a master or slave.
     * @param isMaster true iff the synchronizer is (or is to be) a master
     */
    public void setMaster(boolean isMaster) {
        if (debugMode) {
            System.out.println("Synchronizer.setMaster(" + isMaster + ")");
        }
        this.isMaster = isMaster;
    }

    /**
     * sets the synchronization medium (communication channel link) to be used.
     * @param synchMedium the SynchronizationMedium object.
     */
    public void setSynchronizationMedium(SynchronizationMedium synchMedium) {
        this.synchMedium = synchMedium;
    }

    /**
     * handles a state change of an Updatable object:
     * adds, removes or updates it globally depending on the changed feature.
     * @param e the update event
     */
    public void stateChanged(UpdateEvent e) {
        Updatable o = e.getUpdatable();
        int feature = e.getFeature();

        // Features 1, 3 and 4 change membership. Every other feature, including 2, is sent as a
        // state update of an object that is already registered.
        switch (feature) {
            case 1: // object added
                addObjectGlobally(o);
                break;
            case 3: // object removed
                removeObjectGlobally(o);
                break;
            case 4: // all objects removed
                removeAllObjectsGlobally();
                break;
            default:
                updateObjectGlobally(o, feature);
        }
    }

    /**
     * synchronizes the state of the remote object with the local one.
     * @return true if this synchronizer is the master, false otherwise
     */
    public boolean sync() {
        if (debugMode) {
            System.out.println(CL + ".sync(): isMaster=" + isMaster);
        }
        Enumeration i;
        SynchronizerEntry e;

        // if master -- do a refresh startup
        if (isMaster) {
            // initiate full update (remove all previous objects)
            SynchronizerMessage m = new SynchronizerMessage();

            // first, remove all objects -- note object id is irrelevant
            m.messageType = 14;
            // Peers clear before any add arrives; otherwise an add for an id they still hold would
            // be rejected as already added.
            send(m);

            // second, add all objects
            m.messageType = 11;
            i = db.getEntries();
            while (i.hasMoreElements()) {
                e = (SynchronizerEntry) i.nextElement();

                // send only non-static objects
                if (e.isStatic) {
                    continue;
                }
                m.objectId = e.objectId;
                m.className = e.className;
                send(m);
            }

            // third, init all objects -- resend all data
            m.messageType = 12;
            // Static entries are included here although they were not added above, so each peer
            // must hold them under the same ids.
            i = db.getEntries();
            while (i.hasMoreElements()) {
                e = (SynchronizerEntry) i.nextElement();

                m.objectId = e.objectId;
                m.updatedFeature = 2;
                m.updateData = getStateUpdate(e.object, m.updatedFeature);
                send(m);
            }

            // we are master
            return true;
        } // if master
        // slave: clear and ask the master for all objects
        removeAllObjectsLocally();
        // On a slave, its own dynamic entries are dropped and rebuilt from the master's replies,
        // which are addressed to the HId sent here.
        SynchronizerMessage m = new SynchronizerMessage();
        m.messageType = 23;
        m.synchronizerId = HId;
        send(m);

        // we are not the master
        return false;
    }

    /**
     * @return string representation of the synchronizer object.
     */
    public String toString() {
        // This prints med=null when there is no medium and med!=null when there is one.
        return new String("Synchronizer["
                + "id=" + HId
                + ",isM=" + isMaster
                + ",med" + ((synchMedium == null) ? "" : "!") + "=null"
                + ",#e=" + db.getNumberOfEntries()
                + "]");
    }

    /**
     * sends a state update of an object to the peers.
     * @param object source object
     * @param feature identifier of the feature that has been updated
     * @return true iff successful
     */
    public boolean updateObjectGlobally(Updatable object, int feature) {
        SynchronizerEntry e;
        // Only registered objects are sent; an unknown one returns false and triggers a debug
        // broadcast.
        if ((e = db.findEntry(object)) == null) {
            String s = new StringBuffer(".updateObjectGlobally(")
                    .append(object)
                    .append(",")
                    .append(feature)
                    .append("): no such object")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
            return false;
        }
        if (debugMode) {
            System.out.println(CL2 + ": >=" + feature + " " + e.toString());
        }
        // send the update to the peers
        sendUpdateObjectRequest(e, feature);
        return true;
    }

    /**
     * updates object's state locally -- parses update message.
     * to be used to maintain the object's state.
     * @return true iff successful
     * @see java.io.DataInputStream
     * @see Updatable
     */
    public boolean updateObjectLocally(long objectId, int feature, byte[] data) {
        SynchronizerEntry e;
        if ((e = db.findEntry(objectId)) == null) {
            String s = new StringBuffer(".updateObjectLocally(")
                    .append(objectId)
                    .append(",")
                    .append(feature)
                    .append(",byte[")
                    .append(data.length)
                    .append("]): no such object")
                    .toString();
            System.err.println(CL + s); // to STDERR -- should be fixed anyway
            debugGlobally(s);
            return false;
        }
        if (debugMode) {
            System.out.println(CL2 + ": <=" + feature + " " + e.toString());
        }
        // This returns false if the object throws while reading the data.
        return updateState(e.object, feature, data);
    }

    /**
     * updates the state of the object from state update data.
     *
     * @param o Updatable
     * @param updData -- byte[]
     * @return whether the update was read and applied
     */
    private static boolean updateState(Updatable o, int feature, byte[] updData) {
        // The object reads its feature from the stream. Any exception it throws is printed and
        // turned into false, so one bad update does not abort message handling.
        ByteArrayInputStream ba2is = new ByteArrayInputStream(updData);
        DataInputStream is = new DataInputStream(ba2is);
        try {
            o.updateState(feature, is);
            return true;
        } catch (Exception e) {
            System.err.println(CL
                    + ".updateState("
                    + o
                    + ","
                    + feature
                    + ") failed: "
                    + e);
            e.printStackTrace();
            return false;
        }
    }

} // class Synchronizer
