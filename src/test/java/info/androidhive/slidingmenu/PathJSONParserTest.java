package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PathJSONParserTest {

    /**
     * One leg with a single step whose polyline holds the given encoded points.
     */
    private static String leg(String duration, String distance, String points) {
        return "{\"duration\":{\"text\":\"" + duration + "\"},\"distance\":{\"text\":\"" + distance
                + "\"},\"steps\":[{\"polyline\":{\"points\":\"" + points + "\"}}]}";
    }

    private static String point(HashMap<String, String> p) {
        // Flattens a parsed point to "lat,lng duration distance" for comparison.
        return p.get("lat") + "," + p.get("lng") + " " + p.get("duration") + " " + p.get("distance");
    }

    @Test
    public void parseDecodesEachLegsPolylineIntoItsOwnPoints() throws Exception {
        List<List<HashMap<String, String>>> legs = new PathJSONParser().parse(new JSONObject("{\"routes\":[{\"legs\":["
                + leg("5 mins", "1 km", "_p~iF~ps|U") + ","
                + leg("9 mins", "3 km", "_p~iF~ps|U_ulLnnqC_mqNvxq`@") + ","
                + "{\"duration\":{\"text\":\"1 min\"}}]}]}"));
        // Each leg with steps gets its own list, and every point carries that leg's duration and
        // distance text.
        assertEquals(2, legs.size());
        assertEquals(1, legs.get(0).size());
        assertEquals("38.5,-120.2 5 mins 1 km", point(legs.get(0).get(0)));
        assertEquals(3, legs.get(1).size());
        assertEquals("38.5,-120.2 9 mins 3 km", point(legs.get(1).get(0)));
        assertEquals("40.7,-120.95 9 mins 3 km", point(legs.get(1).get(1)));
        assertEquals("43.252,-126.453 9 mins 3 km", point(legs.get(1).get(2)));
    }
}
