/*
 * Robolectric tests of three map screens: the live map fed by FindVolicityService, the saved-track
 * history list, and the map of one saved track. Live-map tests open MapViewActivity with the
 * service through openWithService and push locations with fix, then read the static map, the text
 * views and the service's statics. History tests write a Gson list of two PreviousRecordModel
 * objects to preferences before opening MapTrackingActivity. Saved-track tests set
 * MapTrackingActivity.selectedModel, the static record PreviousRecordActivity draws. Popup and row
 * menus are driven through their shadows' listeners and item clicks.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordModel;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest extends AppTestBase {

    @After
    public void stopDurationThread() {
        if (MapViewActivity.mapActivity_obj != null) {
            // mapActivity_obj is static and outlives the screen, so its isActivityRunning flag is
            // cleared after each test that opened the map.
            MapViewActivity.mapActivity_obj.isActivityRunning = false;
        }
    }


    /**
     * Calls the latest popup's item listener with the item of that id, as tapping that popup row
     * would.
     */
    private static void pickPopupItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * Expects exactly one polyline with the given point count, and markers 0 and 1 titled Start
     * and End. Only longitudes are compared, because every route in these tests keeps a single
     * latitude.
     */
    private static void assertRoute(GoogleMap map, LatLng first, LatLng last, int points) {
        assertEquals(1, map.getPolylines().size());
        assertEquals(points, map.getPolylines().get(0).getPoints().size());
        Marker start = map.getMarkers().get(0);
        Marker end = map.getMarkers().get(1);
        assertEquals("Start", start.getTitle());
        assertEquals(first.longitude, start.getPosition().longitude, 1e-9);
        assertEquals("End", end.getTitle());
        assertEquals(last.longitude, end.getPosition().longitude, 1e-9);
    }

    @Test
    public void liveMapDrawsRouteAndFigures() throws Exception {
        new SharedPrefCustom(app).setTrackingOnMap(true);
        MapViewActivity activity = openWithService(MapViewActivity.class);
        fix(0, 0, 10);
        fix(0, 0.001, 20);
        assertTrue(MapViewActivity.map.getPolylines().isEmpty());
        // The test expects nothing drawn after two locations and a three-point line once the third
        // arrives.
        fix(0, 0.002, 5);
        assertRoute(MapViewActivity.map, new LatLng(0, 0), new LatLng(0, 0.002), 3);
        // Speeds are fed in m/s. The last, 5, shows as 18 km/h; the top, 20, as 72 km/h; and the
        // mean (10+20+5)/3 ≈ 11.67 as 42 km/h.
        assertEquals("18", text(activity, R.id.speedTextView));
        assertEquals("72 km/h", text(activity, R.id.maxSpeedTextView));
        assertEquals("42 km/h", text(activity, R.id.avgSpeedTextView));
        // Each 0.001° step of longitude on the equator is about 111.3 m, so two steps give 222.6
        // m, shown with the M unit.
        assertEquals("222.6M", text(activity, R.id.distanceTextView));

        // 3600000 ms is one hour. Real time is allowed to pass so the screen's periodic update can
        // run, and the prefix leaves room for a few extra seconds.
        FindVolicityService.TotalTime = 3600000;
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(activity, R.id.durationTextView).startsWith("01:00:0"));
    }

    @Test
    public void mapTypeFromPopupAndMenu() {
        MapViewActivity activity = openWithService(MapViewActivity.class);
        activity.findViewById(R.id.btn_maptype).performClick();
        // The map type can be changed from the popup on btn_maptype and from the options menu, and
        // both paths are checked.
        pickPopupItem(R.id.Hybrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, MapViewActivity.map.getMapType());
        activity.findViewById(R.id.btn_maptype).performClick();
        pickPopupItem(R.id.Satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, MapViewActivity.map.getMapType());
        shadowOf(activity).clickMenuItem(R.id.Terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, MapViewActivity.map.getMapType());
        shadowOf(activity).clickMenuItem(R.id.Normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MapViewActivity.map.getMapType());
    }

    @Test
    public void reloadResetsTheLiveTrack() {
        new SharedPrefCustom(app).setTrackingOnMap(true);
        MapViewActivity activity = openWithService(MapViewActivity.class);
        fix(0, 0, 10);
        fix(0, 0.001, 20);
        fix(0, 0.002, 5);
        activity.findViewById(R.id.btn_maptype).performClick();
        // Reload clears the polyline, the service's point list, the max speed and the duration,
        // then shows a toast.
        pickPopupItem(R.id.reload);
        assertTrue(MapViewActivity.map.getPolylines().isEmpty());
        assertEquals(0, FindVolicityService.mArrayList.size());
        assertEquals("0 km/h", text(activity, R.id.maxSpeedTextView));
        assertEquals("00:00:00", text(activity, R.id.durationTextView));
        assertEquals("Tracking Reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapSaveAppendsTheTrack() {
        new SharedPrefCustom(app).setTrackingOnMap(true);
        MapViewActivity activity = openWithService(MapViewActivity.class);
        fix(0, 0, 10);
        // One location at 10 m/s gives a max of 36 km/h; saving writes it to history, empties the
        // point list and stops the service.
        activity.findViewById(R.id.save_trackingDigital).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(new SharedPrefCustom(app).getHistoryList().contains("\"maxSpeed\":\"36\""));
        assertEquals(0, FindVolicityService.mArrayList.size());
        assertEquals(FindVolicityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mapUnitsTabsBackAndGpsOff() {
        MapViewActivity activity = openWithService(MapViewActivity.class);
        // Choosing knots updates both the service's static unit and the stored unit.
        activity.findViewById(R.id.rbKnots).performClick();
        assertEquals("knot", FindVolicityService.unitType);
        assertEquals("knot", new SharedPrefCustom(app).getServiceUnitType());
        // The digital and analog tabs set the meter flag before opening AnalogDigitalActivity, and
        // back goes to MainActivity.
        activity.findViewById(R.id.rel_digital).performClick();
        assertTrue(AnalogDigitalActivity.isDigitalMeterSelected);
        assertEquals(AnalogDigitalActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        activity.findViewById(R.id.rel_analog).performClick();
        assertFalse(AnalogDigitalActivity.isDigitalMeterSelected);
        assertEquals(AnalogDigitalActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());

        // A new map screen opened with GPS off shows the enable-GPS alert.
        setGps(false);
        Robolectric.setupActivity(MapViewActivity.class);
        assertEquals("Enable GPS to use application",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Builds a record with three points 0.001° apart in longitude. Its strings are stored as
     * given, so the distance keeps its "km/h" text.
     */
    private static PreviousRecordModel record(String name, String max) {
        PreviousRecordModel model = new PreviousRecordModel();
        model.setTrackingName(name);
        model.setMaxSpeed(max);
        model.setAvgSpeed("30");
        model.setSpeedUnit("mph");
        model.setDistance("1.5 km/h");
        model.setTimeExecution("00:10:00");
        model.setDate("2026-12-1");
        model.setLatLngList(new ArrayList<>(Arrays.asList(new LatLng(1, 2), new LatLng(1, 2.001), new LatLng(1, 2.002))));
        return model;
    }

    private MapTrackingActivity openHistory() {
        // The history is stored oldest first, First then Second, and the list is expected to show
        // it reversed.
        new SharedPrefCustom(app).setHistoryList(new com.google.gson.Gson().toJson(
                Arrays.asList(record("First", "40"), record("Second", "50"))));
        return Robolectric.setupActivity(MapTrackingActivity.class);
    }

    /**
     * The row's menu button opens a PopupWindow whose list holds the menu items. The item with the
     * wanted id is clicked, then the looper is drained so its action has run.
     */
    private static void pickRowMenuItem(MapTrackingActivity activity, int row, int itemId) {
        ListView list = activity.findViewById(R.id.listview);
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.menuImageView).performClick();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView items = findList(window.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first ListView. It returns null when there is none, and a root
     * that is neither a ListView nor a ViewGroup fails the cast.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.view.ViewGroup) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyListsNewestFirstAndOpensARecord() {
        MapTrackingActivity activity = openHistory();
        ListView list = activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Second", text(row, R.id.trackingName));
        // The row appends the record's unit to the max and average speeds but shows distance and
        // time as stored.
        assertEquals("50 mph", text(row, R.id.maxSpeed));
        assertEquals("30 mph", text(row, R.id.avgSpeed));
        assertEquals("1.5 km/h", text(row, R.id.distance));
        assertEquals("00:10:00", text(row, R.id.time));
        assertEquals("2026-12-1", text(row, R.id.date));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_trackrec).getVisibility());

        // Position 1 is First in the reversed list; the click puts that record in the static
        // selectedModel and opens it.
        list.performItemClick(row, 1, 1);
        assertEquals(PreviousRecordActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertEquals("First", MapTrackingActivity.selectedModel.getTrackingName());

        // The map item in row 0's menu selects and opens Second the same way.
        pickRowMenuItem(activity, 0, R.id.mapView);
        assertEquals("Second", MapTrackingActivity.selectedModel.getTrackingName());
        assertEquals(PreviousRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyHistorySaysSo() {
        MapTrackingActivity activity = Robolectric.setupActivity(MapTrackingActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_trackrec).getVisibility());
        // With no stored history, the placeholder text shows and a toast says so.
        assertEquals("No Tracking record found", ShadowToast.getTextOfLatestToast());
    }

    private static void rename(MapTrackingActivity activity, String name) {
        pickRowMenuItem(activity, 0, R.id.edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameKeepsOnlyRealNames() {
        MapTrackingActivity activity = openHistory();
        // A blank name and a one-letter name are both expected to leave Second unchanged.
        rename(activity, "   ");
        rename(activity, "A");
        assertTrue(new SharedPrefCustom(app).getHistoryList().contains("\"Second\""));
        rename(activity, "Trip home");
        String stored = new SharedPrefCustom(app).getHistoryList();
        // The stored JSON keeps its oldest-first order, so the renamed record stays second there
        // while it shows at row 0.
        assertTrue(stored, stored.startsWith("[{\"trackingName\":\"First\""));
        assertTrue(stored, stored.contains("\"Trip home\""));
        assertFalse(stored.contains("\"Second\""));
        MapTrackingActivity reopened = Robolectric.setupActivity(MapTrackingActivity.class);
        ListView list = reopened.findViewById(R.id.listview);
        assertEquals("Trip home", text(list.getAdapter().getView(0, null, list), R.id.trackingName));
    }

    @Test
    public void deleteAsksThenRemovesTheRow() {
        MapTrackingActivity activity = openHistory();
        // Delete asks first, and only the positive button removes the row from the list and from
        // the stored history.
        pickRowMenuItem(activity, 0, R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        String stored = new SharedPrefCustom(app).getHistoryList();
        assertTrue(stored.contains("\"First\""));
        assertFalse(stored.contains("\"Second\""));
    }

    @Test
    public void savedTrackShowsOnItsMap() {
        grantLocation();
        MapTrackingActivity.selectedModel = record("Morning", "64");
        PreviousRecordActivity activity = Robolectric.setupActivity(PreviousRecordActivity.class);
        // This screen shows the stored strings with no unit added, unlike the history row.
        assertEquals("64", text(activity, R.id.maxSpeedTextView));
        assertEquals("30", text(activity, R.id.avgSpeedTextView));
        assertEquals("1.5 km/h", text(activity, R.id.distanceTextView));
        assertEquals("00:10:00", text(activity, R.id.durationTextView));
        assertEquals("Morning History View", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertRoute(activity.map, new LatLng(1, 2), new LatLng(1, 2.002), 3);
        // The camera is expected on the first point, longitude 2, at zoom 18.
        assertEquals(2, activity.map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(18, activity.map.getCameraPosition().zoom, 0);

        activity.findViewById(R.id.btn_maptype).performClick();
        pickPopupItem(R.id.Satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, activity.map.getMapType());
        shadowOf(activity).clickMenuItem(R.id.Hybrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, activity.map.getMapType());
    }

    @Test
    public void savedTrackMapNeedsNoLocationPermissionNorARecord() {
        MapTrackingActivity.selectedModel = record("Morning", "64");
        PreviousRecordActivity activity = Robolectric.setupActivity(PreviousRecordActivity.class);
        // The track is still drawn without location permission.
        assertRoute(activity.map, new LatLng(1, 2), new LatLng(1, 2.002), 3);

        grantLocation();
        MapTrackingActivity.selectedModel = null;
        // With no selected record the screen still opens and draws no polyline.
        assertEquals(0, Robolectric.setupActivity(PreviousRecordActivity.class).map.getPolylines().size());
    }
}
