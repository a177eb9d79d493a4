/*
 * Writes the fields in one fixed order with DataOutputStream: type, synchronizer id, object id,
 * class name, text, feature and length-prefixed update data. Decoding reads them back in the same
 * order, so both ends must use the same layout. Each string is a presence flag followed by
 * modified UTF-8, so a null string comes back as null.
 */
package tm.ncp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message between Synchronizers, coded into bytes for the SynchronizationMedium. The message
 * types are Synchronizer's (11 add, 12 update, 13 remove, 14 remove all, 15 debug, 21-23 requests
 * to the master, 31-32 its replies).
 */
public class SynchronizerMessage {

    private static final String CL = "SynchronizerMessage";

    public int messageType = 0;
    public int synchronizerId = 0;
    public long objectId = 0;
    public String className = null;
    public String textMessage = null;
    public int updatedFeature = 0;
    /**
     * A null updateData is written as length zero and decodes as an empty array.
     */
    public byte[] updateData = new byte[0];

    public SynchronizerMessage() {
    }

    /**
     * decodes a message coded by toByteArray.
     */
    public SynchronizerMessage(byte[] bytes) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            messageType = in.readInt();
            synchronizerId = in.readInt();
            objectId = in.readLong();
            className = readString(in);
            textMessage = readString(in);
            updatedFeature = in.readInt();
            // The length prefix sizes the array that readFully fills.
            updateData = new byte[in.readInt()];
            in.readFully(updateData);
        } catch (IOException e) {
            // Decoding stops at the first failure, and fields not yet reached keep their initial
            // values.
            System.err.println(CL + ".<init>(byte[" + bytes.length + "]): corrupt: " + e);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        // A false flag stands for null, as writeString writes it.
        return in.readBoolean() ? in.readUTF() : null;
    }

    private static void writeString(String s, DataOutputStream out) throws IOException {
        out.writeBoolean(s != null);
        if (s != null) out.writeUTF(s);
    }

    /**
     * codes the fields as they are now.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(messageType);
            out.writeInt(synchronizerId);
            out.writeLong(objectId);
            writeString(className, out);
            writeString(textMessage, out);
            out.writeInt(updatedFeature);
            // Writing an empty array for null keeps the length prefix valid for the decoder.
            byte[] data = (updateData == null) ? new byte[0] : updateData;
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            // a byte array stream does not fail
        }
        return bytes.toByteArray();
    }

    public String toString() {
        return CL + "[t=" + messageType + ",s=" + synchronizerId + ",o=" + Synchronizer.idToString(objectId)
                + ",c=" + className + ",f=" + updatedFeature + "]";
    }
}
