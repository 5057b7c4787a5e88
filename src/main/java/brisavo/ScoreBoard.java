/*
 * The score list: at most five names and scores, best first, kept in the MIDlet's record store as
 * one record so that it lasts between runs.
 */
package brisavo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreBoard {
    static final String storeName = "scores";
    static final int maxRows = 5;
    public int count;
    public String[] names = new String[maxRows];
    public int[] scores = new int[maxRows];

    /**
     * Reads the list back; it stays empty when nothing has been stored yet.
     */
    public void load() {
        count = 0;
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                int rows = in.readInt();
                for (int i = 0; i < rows; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
                count = rows;
            }
            store.closeRecordStore();
        } catch (Exception e) {
            count = 0;
        }
    }

    /**
     * Puts the entry after those with the same or a better score, drops what falls past the fifth
     * row and stores the list.
     */
    public void add(String name, int score) {
        int at = 0;
        while (at < count && scores[at] >= score) at++;
        if (at >= maxRows) return;
        if (count < maxRows) count++;
        for (int i = count - 1; i > at; i--) {
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }
        names[at] = name;
        scores[at] = score;
        save();
    }

    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) store.setRecord(1, data, 0, data.length);
            else store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            // The list stays in memory for this run.
        }
    }
}
