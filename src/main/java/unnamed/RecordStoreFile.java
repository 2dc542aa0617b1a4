package unnamed;

/**
*   Custom class to store record.
 *
*/
public final class RecordStoreFile
{
    // open record store
    private javax.microedition.rms.RecordStore recordStore;

    // record filename in the recordStore
    private String recordName;
    // Record ID or -1 if not found
    private int recordId;
    // is open for modifications
    private boolean open;

    /**
     * The open() argument: true for read mode.
     */
    private boolean reading;

    // used to read current record store
    private java.io.DataInputStream in;

    // used to store data to the current record store
    private java.io.DataOutputStream out;

    // in-memory stream cache
    private java.io.ByteArrayOutputStream buffer;

    public RecordStoreFile(javax.microedition.rms.RecordStore store, String recordName) {
        super();
        if (store == null) {
            throw new java.lang.IllegalArgumentException("store is null");
        } else if (recordName == null || recordName.length() == 0) {
            throw new java.lang.IllegalArgumentException(
            "recordName is null or empty");
        }

        recordStore = store;
        this.recordName = recordName;
    }

    public final boolean close() {
        // if not open - quit
        if (!open)
            return false;
        try
        {
            // if not read only file
            if (!reading)
            {
                out.flush();
                byte[] bufferArray = buffer.toByteArray();

                // write specified array to record store
                if (recordId == -1)
                {
                    // addRecord() => generate new id for record
                    recordStore.addRecord(bufferArray, 0, bufferArray.length);
                }
                else
                {
                    recordStore.setRecord(recordId, bufferArray, 0, bufferArray.length);
                }
            }
            if (in != null)
            {
                in.close();
                in = null;
            }

            if (out != null)
            {
                out.close();
                out = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // The file counts as closed even when saving fails.
            open = false;
        }
        return true;
    }

    public final java.io.DataInputStream getInputStream() {
        if (!open)
            return null;
        return in;
    }

    public final java.io.DataOutputStream getOutputStream() {
        if (!open)
            return null;
        return out;
    }

    /**
        Open record store file.
     */
    public final boolean open(boolean willbeReading)
    {
        // Already open? -> error?
        if (open)
            return false;
        reading = willbeReading;

        try
        {
            javax.microedition.rms.RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
            // Starts with 100 bytes and grows to the record size plus 40 when needed. Example: a
            // 150-byte record gives 190.
            byte[] data = new byte[100];
            java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(data);
            in = new java.io.DataInputStream(bais);

            if (!willbeReading)
            {
                buffer = new java.io.ByteArrayOutputStream();
                out = new java.io.DataOutputStream(buffer);
                // The name header comes first so open() can match the record later.
                out.writeUTF(recordName);
            }

            // default, record not found in RS
            recordId = -1;

            while (records.hasNextElement())
            {
                int nextId = records.nextRecordId();
                int stored = recordStore.getRecordSize(nextId);

                if (stored > data.length)
                {
                    // resize buffer
                    data = new byte[stored + 40];
                    in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
                }
                recordStore.getRecord(nextId, data, 0);
                // Rewinds to the start of the buffer, which now holds this record, before reading
                // its name.
                in.reset();

                String name = in.readUTF();

                // found as expected
                if (name.equals(recordName))
                {
                    recordId = nextId;
                    // In read mode `in` is left just past the name, so callers read the payload
                    // next.
                    break;
                }
            }
            records.destroy();
        } catch (Exception e)
        {
            // Errors are only printed. recordId keeps whatever value was set before the failure.
            e.printStackTrace();
        }

        // didn't find the data to read, and will be reading from that data?
        if (reading && recordId == -1)
        {
            return false;
        } else {
            open = true;
            return true;
        }
    }

}
