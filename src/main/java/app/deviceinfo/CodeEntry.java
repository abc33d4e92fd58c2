package app.deviceinfo;

/**
 * One row that CodeDatabase reads: an STD code with its city, an ISD code with its country, or a
 * number prefix with its operator, state or region, operator icon index and the region's
 * coordinates.
 */
public class CodeEntry {

    /**
     * An STD code without its leading 0, or an ISD code.
     */
    public int code;
    String name;
    String operatorName;
    String stateName;
    int iconIndex;
    String latitude;
    String longitude;

    /**
     * The city of an STD code or the country of an ISD code.
     */
    public String getName() {
        return name;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * A position in the operator icon arrays: 0 is the invalid icon, 1 aircel ... 24 reliancejio.
     */
    public int getIconIndex() {
        return iconIndex;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
