/*
 * Fills a second page with processor, network and telephony details in onCreateView: core count
 * from /sys, the ABI list from Build, the maximum frequency of cpu0, operator, country, phone
 * type, roaming, the first non-loopback IPv4 address and the MAC of the interface named "wlan0".
 * Service state is pushed rather than read once: a PhoneStateListener registered in onCreateView
 * writes serviceStateName and the service-state view on each change, and onDestroyView unregisters
 * it. The address, core-count, frequency and MAC lookups catch their own exceptions and fall back
 * to an empty string or 1.
 */
package app.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lorrarix.tadka.numberlocator.desi.R;

import java.io.File;
import java.io.FileFilter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceInfoPage2Fragment extends Fragment {

    TextView coreCountView;
    TextView instructionSetView;
    TextView networkTypeView;
    TextView ipAddressView;
    TextView wifiAddressView;
    TextView operatorView;
    TextView countryView;
    TextView maxFrequencyView;
    TelephonyManager telephonyManager;
    /**
     * Public copy of the last service-state label set by the listener. It is null until the first
     * callback.
     */
    public String serviceStateName;
    TextView roamingView;
    TextView serviceStateView;
    View rootView;
    PhoneStateListener phoneStateListener;

    /**
     * Returns the first non-loopback address of the requested family, in the order the interfaces
     * and their addresses are enumerated. IPv4 is told apart only by the absence of ':' in the
     * text form. An IPv6 result loses its zone suffix and is upper-cased, so "fe80::1%wlan0"
     * becomes "FE80::1". No match, or any exception while enumerating, gives an empty string.
     */
    public static String ipAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) { }
        return "";
    }

    /**
     * CPU_ABI2 is dropped when it is null or the literal "unknown". The result is therefore one
     * ABI, or two joined by ", " such as "arm64-v8a, armeabi-v7a".
     */
    private String abiList(){

        String abis = "";
        String primaryAbi = Build.CPU_ABI;
        String secondaryAbi = Build.CPU_ABI2;

        if(secondaryAbi == null)
            abis = primaryAbi;
        else
            if(secondaryAbi.equals("unknown"))
                abis = primaryAbi;
            else
                abis=primaryAbi+", "+secondaryAbi;
        return abis;
    }

    /**
     * Counts entries of /sys/devices/system/cpu whose whole name is "cpu" followed by digits, so
     * cpu0 to cpu7 give 8 while cpufreq and cpuidle are not counted. When the directory cannot be
     * listed, listFiles returns null, the length access throws and the method returns 1.
     */
    private int cpuCoreCount(){
        class CpuFilter implements FileFilter{
            @Override
            public boolean accept(File pathname) {
                if(Pattern.matches("cpu[0-9]+", pathname.getName()))
                    return true;
                return false;
            }
        }
        try{
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        }catch (Exception e){
            return 1;
        }
    }

    /**
     * Maps only GSM, CDMA and NONE. Any other phone type, such as SIP, gives an empty string.
     */
    private String phoneTypeName(){
        int phoneType = telephonyManager.getPhoneType();
        String phoneTypeName="";
        switch(phoneType)
        {
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneTypeName = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneTypeName = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneTypeName = "NONE";
                break;
        }
        return phoneTypeName;
    }

    private String roamingStatus(){
        if(telephonyManager.isNetworkRoaming())
            return "In Roaming";
        else
            return "Not Roaming";
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * With a name, only interfaces whose name matches it, ignoring case, are considered; with
     * null, the first enumerated interface is used. The method returns on the first interface it
     * considers, so "No H/W" means that interface has no hardware address. No matching interface,
     * or any exception, gives an empty string. Each byte prints as two upper-case hex digits plus
     * a colon, with negative bytes shown as their unsigned value, for example "02:00:00:00:00:00".
     */
    public String macAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac==null){
                    return "No H/W";
                }
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // The length check keeps an empty address from deleting at index -1, so that case
                // returns "" instead.
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_info_page2,container,false);
        coreCountView = (TextView)rootView.findViewById(R.id.core);
        maxFrequencyView = (TextView)rootView.findViewById(R.id.max_frequency);
        instructionSetView = (TextView) rootView.findViewById(R.id.instruction_set);
        networkTypeView = (TextView)rootView.findViewById(R.id.network_type);
        ipAddressView = (TextView)rootView.findViewById(R.id.ip_add);
        wifiAddressView = (TextView)rootView.findViewById(R.id.wifi_add);
        operatorView = (TextView)rootView.findViewById(R.id.operator);
        countryView = (TextView)rootView.findViewById(R.id.country);
        roamingView = (TextView)rootView.findViewById(R.id.roaming);
        serviceStateView = (TextView)rootView.findViewById(R.id.service_state);
        // This must be set before the listener is registered and before the helpers below run,
        // since they all read this field.
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);


        // On each service-state change the switch mirrors the label into both serviceStateName and
        // the view. Any state other than the four listed becomes "Unknown".
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
                boolean roaming = serviceState.getRoaming();
                int id = serviceState.getState();
                switch (id){
                    case ServiceState.STATE_EMERGENCY_ONLY:
                        serviceStateName = "STATE_EMERGENCY_ONLY";
                        if(serviceStateView != null)
                            serviceStateView.setText("STATE_EMERGENCY_ONLY");
                        break;

                    case ServiceState.STATE_IN_SERVICE:
                        serviceStateName = "STATE_IN_SERVICE";
                        if(serviceStateView != null)
                            serviceStateView.setText("STATE_IN_SERVICE");
                        break;

                    case ServiceState.STATE_OUT_OF_SERVICE:
                        serviceStateName = "STATE_OUT_OF_SERVICE";
                        if(serviceStateView != null)
                            serviceStateView.setText("STATE_OUT_OF_SERVICE");
                        break;

                    case ServiceState.STATE_POWER_OFF:
                        serviceStateName = "STATE_POWER_OFF";
                        if(serviceStateView != null)
                            serviceStateView.setText("STATE_POWER_OFF");
                        break;

                    default:
                        serviceStateName = "Unknown";
                        if(serviceStateView != null)
                            serviceStateView.setText("Unknown");
                        break;
                }
            }
        };

        // The listener stays registered until onDestroyView calls listen again with LISTEN_NONE
        // for the same object.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);


        if(coreCountView != null)
            coreCountView.setText(String.valueOf(cpuCoreCount()));

        if(instructionSetView != null)
            instructionSetView.setText(abiList());

        // Only cpu0 is read, and only its first line, which is in kilohertz. On any failure the
        // value stays "" and the view shows just "kHz".
        String maxFrequency = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            maxFrequency = reader.readLine();
            reader.close();
        } catch (Exception ex) {

        }

        if(operatorView != null)
            operatorView.setText(telephonyManager.getNetworkOperatorName());

        if(countryView != null)
            countryView.setText(telephonyManager.getNetworkCountryIso());

        if(maxFrequencyView != null)
            maxFrequencyView.setText(maxFrequency+"kHz");

        if(networkTypeView != null){
            networkTypeView.setText(phoneTypeName());}

        if(roamingView != null)
            roamingView.setText(roamingStatus());

        if(ipAddressView != null){
            ipAddressView.setText(ipAddress(true));}

        if(wifiAddressView != null){
            // The MAC is looked up by the interface name "wlan0", not by whichever interface
            // supplied the IP address above.
            wifiAddressView.setText(macAddress("wlan0"));}

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The listener registered in onCreateView holds this page's views.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();
    }
}
