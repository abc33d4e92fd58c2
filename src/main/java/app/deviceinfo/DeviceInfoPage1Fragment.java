/*
 * Fills one page of device details: onCreateView inflates the layout, looks up each TextView and
 * sets its text from Build fields, display metrics, the telephony service and reflection over
 * Build.VERSION_CODES. Each view is written only when findViewById found it, so a layout without
 * one of these ids just skips that row. Camera resolution is the slow value: CameraMegapixelTask
 * opens the cameras on a background thread and writes the two camera views from onPostExecute. The
 * shared megapixelFormat must exist before that task starts, because cameraMegapixels formats its
 * result with it.
 */
package app.deviceinfo;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lorrarix.tadka.numberlocator.desi.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceInfoPage1Fragment extends Fragment {

    TextView physicalSizeView;
    TextView frontCameraView;
    TextView backCameraView;
    TextView versionView;
    TextView apiLevelView;
    TextView deviceNameView;
    TextView deviceUserNameView;
    TextView brandView;
    TextView productView;
    TextView imeiView;
    TextView resolutionView;
    TextView densityView;
    TextView refreshRateView;
    TelephonyManager telephonyManager;
    /**
     * Pattern "#.##" keeps at most two decimals and drops trailing zeros. It is created in
     * onCreateView and also formats the screen size in inches and centimetres.
     */
    DecimalFormat megapixelFormat;
    View rootView;
    DisplayMetrics displayMetrics;
    Display display;
    /**
     * Screen diagonal in inches, computed once in onCreateView from pixel counts and physical dpi.
     */
    double physicalSizeInches;
    /**
     * Set by androidVersionCodename. It keeps its earlier value when no constant matches, and that
     * value is null before the first match.
     */
    String versionCodename;

    /**
     * Upper-cases only the first character and leaves the rest as is, so "samsung" becomes
     * "Samsung" and "LG" is returned unchanged. Null and empty input both give an empty string.
     */
    private String capitalize(String s) {
        if (s != null && s.length() != 0) {
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        } else {
            return "";
        }
    }



    /**
     * Walks every public field of Build.VERSION_CODES and records the name of any field whose int
     * value equals the running SDK_INT; if several match, the last one seen wins. A field whose
     * value cannot be read keeps fieldValue at -1, which SDK_INT never equals, so after its stack
     * trace is printed it is passed over.
     */
    private String androidVersionCodename(){
        Field[] fields = android.os.Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == android.os.Build.VERSION.SDK_INT) {
                versionCodename = fieldName;
            }
        }
        return versionCodename;
    }

    /**
     * Appends the unit to the two-decimal figure, so 7.990272 becomes "7.99 Megapixel" and 12.0
     * becomes "12 Megapixel".
     */
    public String formatMegapixels(double pixels) {
        String result = megapixelFormat.format(pixels);
        return result.concat(" Megapixel");
    }

    /**
     * Opens the camera with the given id, reads every supported picture size and returns the
     * largest width times the largest height in megapixels. It blocks while the camera opens, so
     * it is called from CameraMegapixelTask and not from the UI thread. An id with no camera, a
     * camera held by another client or an empty size list makes this method throw a
     * RuntimeException.
     */
    public String cameraMegapixels(int cameraId){
        // cameraId = 0 for back camera, cameraId = 1 for front camera
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes= parameters.getSupportedPictureSizes();
        List<Integer> listWidth = new ArrayList<>();
        List<Integer> listHeight = new ArrayList<>();
        double cameraPixel;
        for (int i=0;i<sizes.size();i++) {
            Camera.Size s = sizes.get(i);
            listWidth.add(s.width);
            listHeight.add(s.height);
        }
        if(listWidth.size()!=0 &&listHeight.size()!=0){
            System.out.println("max W :"+Collections.max(listWidth));
            System.out.println("max H :"+ Collections.max(listHeight));}
        // The widest width and the tallest height are taken separately, so they may come from two
        // different sizes. Dividing by 1000000 turns pixels into megapixels, so 4000 x 3000 =
        // 12000000 gives 12.
        cameraPixel = (double) Collections.max(listWidth)*Collections.max(listHeight);
        cameraPixel = cameraPixel/1000000;
        Log.d("Camera size ","Camera pixel "+formatMegapixels(cameraPixel));
        // The release has to come before the return so the camera is free again; in the task,
        // opening the front camera follows right after the back camera.
        camera.release();
        return(formatMegapixels(cameraPixel));
    }

    /**
     * Opens both cameras off the main thread. The fields are written in the background and read in
     * onPostExecute on the UI thread, after doInBackground has finished. A camera that is missing,
     * busy or unreadable leaves its field null, and its view empty.
     */
    public class CameraMegapixelTask extends AsyncTask<String,Void,String>{
        String backCameraMegapixels;
        String frontCameraMegapixels;
        @Override
        protected String doInBackground(String... params) {
            // Each camera is read inside its own try, so a failure on the back camera still lets
            // the front camera be tried.
            try {
                backCameraMegapixels = cameraMegapixels(0);
            } catch (RuntimeException e) {
            }
            try {
                frontCameraMegapixels = cameraMegapixels(1);
            } catch (RuntimeException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if(backCameraView != null)
                backCameraView.setText(backCameraMegapixels);
            if(frontCameraView != null)
                frontCameraView.setText(frontCameraMegapixels);
        }
    }

    /**
     * Matches only the exact densityDpi constants, so an in-between value such as 420 or 560 falls
     * to "Unknown". DENSITY_TV gets its own bucket and is shown without a number.
     */
    String densityLabel(){
        String densityName = "";
        DisplayMetrics metrics = new DisplayMetrics();
         getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi){
            case DisplayMetrics.DENSITY_LOW:
                densityName = "120 dpi (Low)";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityName = "160 dpi (Medium)";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = "240 dpi (High)";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = "320 dpi (X High)";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = "480 dpi (XX High)";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = "640 dpi (XXX High)";
                break;
            case DisplayMetrics.DENSITY_TV:
                densityName = "TV";
                break;
            case DisplayMetrics.DENSITY_400:
                densityName = "400 dpi";
                break;
            default:
                densityName = "Unknown";
                break;
        }
        return densityName;
    }

    /**
     * Prefixes the capitalized manufacturer unless the model already starts with it, and that
     * check is case-sensitive. With manufacturer "Google" and model "Pixel 5" the result is
     * "Google Pixel 5", while model "Nokia 3" from "Nokia" comes back as "Nokia 3".
     */
    public String deviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_info_page1,container,false);
        deviceNameView = (TextView)rootView.findViewById(R.id.device_name);
        deviceUserNameView = (TextView)rootView.findViewById(R.id.device_user_name);
        brandView = (TextView)rootView.findViewById(R.id.brand_name);
        productView = (TextView) rootView.findViewById(R.id.product_name);
        imeiView = (TextView)rootView.findViewById(R.id.imei_name);
        backCameraView = (TextView)rootView.findViewById(R.id.back_camera);
        frontCameraView = (TextView)rootView.findViewById(R.id.front_camera);
        resolutionView = (TextView)rootView.findViewById(R.id.resolution);
        densityView = (TextView)rootView.findViewById(R.id.density);
        refreshRateView = (TextView)rootView.findViewById(R.id.refresh);
        physicalSizeView = (TextView)rootView.findViewById(R.id.physical_size);
        versionView = (TextView)rootView.findViewById(R.id.version);
        apiLevelView = (TextView)rootView.findViewById(R.id.api_level);
        // Both services come from the hosting activity, so the fragment must be attached when its
        // view is built.
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width and height in inches use the separate horizontal and vertical dpi. At 1080 x 1920
        // pixels and 400 dpi in both directions that is 2.7 and 4.8 inches, a diagonal of about
        // 5.507, which is shown below as 5.51" (13.99 cm).
        int width = displayMetrics.widthPixels;
        float widthDpi = displayMetrics.xdpi;
        float widthInches = width/widthDpi;
        int height = displayMetrics.heightPixels;
        float heightDpi = displayMetrics.ydpi;
        float heightInches = height/heightDpi;
        physicalSizeInches = Math.sqrt(widthInches*widthInches + heightInches*heightInches);


        // This must be set before the size row below is formatted and before the camera task
        // starts.
        megapixelFormat = new DecimalFormat("#.##");
        if(deviceNameView != null)
        deviceNameView.setText(Build.MODEL);

        if(deviceUserNameView != null)
        deviceUserNameView.setText(deviceModelName());

        if(brandView != null)
        brandView.setText(Build.BRAND);

        if(productView != null)
        productView.setText(Build.PRODUCT);

        // Reading the device id can throw, for example when the phone permission is not granted.
        // The exception is swallowed and the view keeps its layout text.
        if(imeiView != null){
            try{
                imeiView.setText(telephonyManager.getDeviceId());
            }catch(Exception e){e.toString();}}

        // Pixel width then height, for example "1080w X 1920h".
        if(resolutionView != null)
            resolutionView.setText(displayMetrics.widthPixels+"w"+" X "+displayMetrics.heightPixels+"h");

        if(densityView != null){
            densityView.setText(densityLabel());}
        // The refresh rate is a float, so a 60 Hz panel shows "60.0Hz".
        if(refreshRateView != null)
            refreshRateView.setText(display.getRefreshRate()+"Hz");

        // The same two-decimal format serves the inches, and the factor 2.54 turns inches into
        // centimetres.
        if(physicalSizeView != null)
            physicalSizeView.setText(megapixelFormat.format(physicalSizeInches)+"\""+"("+megapixelFormat.format(physicalSizeInches*2.54) +" cm)");

        if(versionView != null)
        versionView.setText(android.os.Build.VERSION.RELEASE +"( "+androidVersionCodename()+")");

        if(apiLevelView != null)
        apiLevelView.setText(String.valueOf(Build.VERSION.SDK_INT));

        // camera sizes are read off the main thread
        new CameraMegapixelTask().execute();

        return rootView;
    }
}
