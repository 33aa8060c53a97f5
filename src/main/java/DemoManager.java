import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class DemoManager {

    /**
     * Shared flag read by the rest of the game; it starts true and is replaced by the stored value
     * when loadState succeeds.
     */
    public static boolean demoMode = true;

    // Unlock code is sent to this phone number
    public static String smsNumber = "0000";
    // This code will unlock the game
    public static String unlockCode = "UNLOCK_CODE";

    /* Method for checking if the game is in Demo mode.
     */
    public static final void checkDemoMode() {
        System.out.println("Checking if game is in demo mode...");
        // demoMode state is retrieved from RMS
        loadState();
    }

    /* Method for (un)locking the game.
     */
    public static final void setDemoMode(boolean mode) {
        demoMode = mode;
        // Saving at once keeps the stored record in step with memory across restarts.
        saveState();
    }

    /* Sends SMS with unlock code to the smsNumber
     */
    public static final boolean sendPurchaseSms() {
        // The purchasing flag and repaint come before the blocking send, and Thread.yield gives
        // the painting thread a chance to show that state first.
        GameCanvas.purchasing = true;
        bluelava.repaintScreen();
        Thread.yield();

        System.out.println(">>>>>>>>> Sending Purchase SMS");
        String smsSendPath = "sms://";
        try {
            smsSendPath += smsNumber;
            System.out.println(">>>>>>>>> SMS number:" + smsSendPath);

            MessageConnection smsconn = (MessageConnection) Connector.open(smsSendPath);

            //Send message
            TextMessage msg = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);

            msg.setAddress(smsSendPath);
            msg.setPayloadText(unlockCode);
            smsconn.send(msg);
        } catch (Exception e) {
            System.out.println("sendTextMessage " + e);
            // Any failure in opening, building or sending the message is reported as false.
            return false;
        }
        return true;
    }

    public static final void unlockDemo() {
        // Sets demoMode to true without saving; loadState's recovery path calls saveState right
        // after it.
        demoMode = true;
    }

    public static final boolean loadState() {
        System.out.println("Loading State from RMS...");
        try {
            // Passing true creates the store on first run; a new store has no record 1, so
            // getRecord throws and the catch below rebuilds it.
            RecordStore rs = RecordStore.openRecordStore("demo_state", true);

            byte[] state = rs.getRecord(1);
            DataInputStream din = new DataInputStream(new ByteArrayInputStream(state));
            // The record layout is the one byte written by saveState's writeBoolean.
            demoMode = din.readBoolean();

            din.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception while reading state from RMS: " + e);
            System.out.println("Resetting the record store");
            // Missing records, empty data and other read errors all end here: the flag becomes
            // true and is written back.
            unlockDemo();
            saveState();
        }
        System.out.println(">> Demo mode: " + demoMode);
        // Returns true even after the recovery path.
        return true;
    }

    public static final void saveState() {
        System.out.println("~~~ Saving state in RMS ~~~");
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(baos);
            dout.writeBoolean(demoMode);

            byte[] state = baos.toByteArray();

            final RecordStore rs = RecordStore.openRecordStore("demo_state", true);
            try {
                // Overwrites record 1 when it exists. On a new store setRecord throws
                // InvalidRecordIDException and addRecord creates the record; the first record
                // added to an RMS store gets ID 1.
                rs.setRecord(1, state, 0, state.length);
            } catch (InvalidRecordIDException e) {
                rs.addRecord(state, 0, state.length);
            }
            dout.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            // Failures are only logged, and the in-memory demoMode keeps its new value.
            System.out.println("Exception while saving state to RMS: " + e);
        }
    }
}
