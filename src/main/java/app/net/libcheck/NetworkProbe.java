package app.net.libcheck;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Tells which carrier serves the device: "CMCC", "CUCC", "CTCC", or "Unknown_Operator" when there is no
 * SIM or the carrier is none of the three.
 */
public class NetworkProbe {
    private static volatile NetworkProbe instance;

    public static NetworkProbe getInstance() {
        if (instance == null) {
            synchronized (NetworkProbe.class) {
                if (instance == null) {
                    instance = new NetworkProbe();
                }
            }
        }
        return instance;
    }

    /** The carrier of the SIM card. */
    public String getOperator(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? "Unknown_Operator" : operatorOf(telephony.getSimOperator());
    }

    /** The carrier of the network the device is on, or of the SIM card when that is unknown. */
    public String getOperatorType(Context context) {
        TelephonyManager telephony = telephony(context);
        if (telephony == null) {
            return "Unknown_Operator";
        }
        String operator = operatorOf(telephony.getNetworkOperator());
        return "Unknown_Operator".equals(operator) ? operatorOf(telephony.getSimOperator()) : operator;
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** From the MCC+MNC code, e.g. "46000" is CMCC, "46001" CUCC, "46003" CTCC. */
    private static String operatorOf(String mccMnc) {
        if (TextUtils.isEmpty(mccMnc)) {
            return "Unknown_Operator";
        }
        switch (mccMnc) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "Unknown_Operator";
        }
    }
}
