/*
 * Turns a directions JSON response into point lists for drawing. For each leg of each route it
 * decodes every step's encoded polyline and appends the points to one list. Each point is a map of
 * strings keyed lat, lng, duration and distance, and the last two are copied from its leg. The
 * result has one inner list per leg, not per route, so a route with two legs yields two paths.
 */
package info.androidhive.slidingmenu;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PathJSONParser {

    /**
     * A JSON error prints its stack trace, and any other exception is dropped silently. Either way
     * the legs finished before the failure are returned, so a null or malformed input gives an
     * empty or partial list rather than an exception.
     */
    public List<List<HashMap<String,String>>> parse(JSONObject jObject){

        List<List<HashMap<String, String>>> routes = new ArrayList<>() ;
        JSONArray jRoutes = null;
        JSONArray jLegs = null;
        JSONArray jSteps = null;
        try {

            jRoutes = jObject.getJSONArray("routes");

            /** Traversing all routes */
            for(int i=0;i<jRoutes.length();i++){
                jLegs = ( (JSONObject)jRoutes.get(i)).getJSONArray("legs");

                /** Traversing all legs */
                for(int j=0;j<jLegs.length();j++){
                    List path = new ArrayList<HashMap<String, String>>() ;
                    // The duration and distance objects and their text fields are required on
                    // every leg; a missing one throws and stops parsing of this and all later
                    // legs.
                    JSONObject durationO=( (JSONObject)jLegs.get(j)).getJSONObject("duration");
                    JSONObject distanceO=( (JSONObject)jLegs.get(j)).getJSONObject("distance");
                    HashMap<String,String> duration=new HashMap<String,String>();
                    duration.put("duration",durationO.getString("text"));
                    duration.put("distance",durationO.getString("text"));

                    jSteps = ( (JSONObject)jLegs.get(j)).getJSONArray("steps");

                    /** Traversing all steps */
                    for(int k=0;k<jSteps.length();k++){
                        // Each step must hold polyline.points as a string; a missing key or a
                        // non-string value ends parsing here.
                        String polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /** Traversing all points */
                        for(int l=0;l<list.size();l++){
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(list.get(l).latitude) );
                            hm.put("lng", Double.toString(list.get(l).longitude) );
                            hm.put("duration",duration.get("duration"));
                            hm.put("distance",distanceO.getString("text"));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
        }
        return routes;
    }
    /**
     * Decodes the encoded polyline format. Each value is a run of characters offset by 63, read 5
     * bits at a time with the low bits first, and 0x20 is set on every chunk but the last. The low
     * bit of the result gives the sign: 'A' is 65-63=2, giving +1, while '@' is 1, giving ~0 = -1.
     * Values come in lat/lng pairs as deltas added to running sums in units of 1e-5 degrees. A
     * string cut off mid-value makes charAt throw, and parse's catch swallows that.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b,  shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lng += dlng;

            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(p);
        }
        return poly;
    }
}
