import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Store{
    private static RecordStore recordStore;

    static int Load(int m) {
        byte[] buffer = new byte[1];
        buffer[0] = 0;
        int result = 0xffffffff; //-1 when nothing has been stored yet
        try {
            recordStore = RecordStore.openRecordStore("Set",true);
            // First run creates records 1 and 2 as zero for Save to overwrite, and returns -1.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(buffer, 0, 1);
                recordStore.addRecord(buffer, 0, 1);
            }
            else {
                // Example: Save stores 200 as byte -73, and 127-(-73) gives 200 back.
                result = recordStore.getRecord(m)[0];
                //values above 127 were stored as negative bytes
                if (result < 0) result = 127-result;

            }
            recordStore.closeRecordStore();
        } 
        catch (RecordStoreException e) {
        }
        return result;
    }

    /**
     * m must be 1 or 2, the ids Load creates; failures are ignored.
     */
    static void Save(int m, int pom) {
        byte[] buffer = {0};
        //values above 127 do not fit a signed byte, store them as negatives
        if (pom >= 128) pom = 127-pom;
        try {
            buffer[0] = (byte) pom;
            recordStore = RecordStore.openRecordStore("Set", true);
            recordStore.setRecord(m, buffer, 0, 1);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
        }
    }
}
