package telephony;

/**
 * The part of the device's hidden telephony service that Sparking_BlockCall uses: the object
 * returned by TelephonyManager.getITelephony() is cast to this to end a ringing call.
 */
public interface TelephonyControl {
    void endCall();
}
