/*
 * Keeps in memory the seven brush lists that DbAdapter returns for categories 0 to 6, plus cbid
 * lookup maps for the official (0), recycled (5) and custom (6) lists. Every list and map is
 * static, so the instance from getInstance, any later constructor call and reload all overwrite
 * the same shared data. reload and setCustomBrushes rebuild the maps after replacing lists, and
 * the lookup methods read those maps. toToolNodes turns a list into PaintToolNode entries, and
 * clearCache drops the instance, so the next getInstance queries the database again.
 */
package app.brush2;

import android.content.Context;
import android.util.SparseArray;

import app.db.DbAdapter;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.model.PaintToolNode;

import java.util.ArrayList;

public class BrushManager {
    /**
     * Created lazily by getInstance and set back to null by clearCache.
     */
    public static BrushManager instance;
    public Context appContext;
    /**
     * Each list holds the queryCustomBrushes result for the category number used in the
     * constructor. They are static, so every instance shares them.
     */
    public static ArrayList<CustomBrushObj> officialBrushes;
    public static ArrayList<CustomBrushObj> downloadedBrushes;
    public static ArrayList<CustomBrushObj> purchasedBrushes;
    public static ArrayList<CustomBrushObj> favoriteBrushes;
    public static ArrayList<CustomBrushObj> uploadedBrushes;
    public static ArrayList<CustomBrushObj> recycledBrushes;
    public static ArrayList<CustomBrushObj> customBrushes;

    /**
     * Map each int cbid to its brush object in the matching list.
     */
    public static SparseArray<CustomBrushObj> officialBrushById;
    public static SparseArray<CustomBrushObj> recycledBrushById;
    public static SparseArray<CustomBrushObj> customBrushById;

    public BrushManager(Context context) {
        if (context == null) {
            appContext = UiUtils.getAppContext();
        } else {
            // The application context is kept rather than the caller's, so reload can still query
            // after the calling screen is gone.
            appContext = context.getApplicationContext();
        }
        officialBrushes = DbAdapter.getInstance(context).queryCustomBrushes(0);
        downloadedBrushes = DbAdapter.getInstance(context).queryCustomBrushes(1);
        purchasedBrushes = DbAdapter.getInstance(context).queryCustomBrushes(2);
        favoriteBrushes = DbAdapter.getInstance(context).queryCustomBrushes(3);
        uploadedBrushes = DbAdapter.getInstance(context).queryCustomBrushes(4);
        recycledBrushes = DbAdapter.getInstance(context).queryCustomBrushes(5);
        customBrushes = DbAdapter.getInstance(context).queryCustomBrushes(6);

        // The maps are built only after all seven lists are loaded, each from its own list.
        rebuildOfficialIndex();
        rebuildRecycledIndex();
        rebuildCustomIndex();
    }

    /**
     * Only the first call's context is used. Later calls return the same instance whatever context
     * they pass.
     */
    public static BrushManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrushManager(context);
        }
        return instance;
    }

    /**
     * These getters return the shared static list itself, so callers see the same object the maps
     * were built from.
     */
    public static ArrayList<CustomBrushObj> getRecycledBrushes() {
        return recycledBrushes;
    }

    public static ArrayList<CustomBrushObj> getCustomBrushes() {
        return customBrushes;
    }

    public static ArrayList<CustomBrushObj> getOfficialBrushes() {
        return officialBrushes;
    }

    /**
     * The map is created only once. It is cleared before each rebuild, so only ids from the current
     * list stay in it. If a cbid repeats, the later list entry wins.
     */
    public final void rebuildCustomIndex() {
        // A null list counts as size 0, which leaves an empty map.
        int size = customBrushes != null ? customBrushes.size() : 0;
        if (customBrushById == null) {
            customBrushById = new SparseArray<>(size);
        }
        customBrushById.clear();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                customBrushById.put(customBrushes.get(i).getCbid(), customBrushes.get(i));
            }
        }
    }

    /**
     * Puts every entry of officialBrushes under its cbid and creates the map on first use, sized
     * to the list. A null or empty list adds nothing.
     */
    public final void rebuildOfficialIndex() {
        int size = officialBrushes != null ? officialBrushes.size() : 0;
        if (officialBrushById == null) {
            officialBrushById = new SparseArray<>(size);
        }
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                officialBrushById.put(officialBrushes.get(i).getCbid(), officialBrushes.get(i));
            }
        }
    }

    /**
     * Puts every entry of recycledBrushes under its cbid and creates the map on first use. A null
     * or empty list adds nothing.
     */
    public final void rebuildRecycledIndex() {
        int size = recycledBrushes != null ? recycledBrushes.size() : 0;
        if (recycledBrushById == null) {
            recycledBrushById = new SparseArray<>(size);
        }
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                recycledBrushById.put(recycledBrushes.get(i).getCbid(), recycledBrushes.get(i));
            }
        }
    }

    /**
     * Re-queries all seven categories with the stored application context, then rebuilds the three
     * maps. Nothing happens if appContext is null.
     */
    public void reload() {
        if (appContext != null) {
            officialBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(0);
            downloadedBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(1);
            purchasedBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(2);
            favoriteBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(3);
            uploadedBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(4);
            recycledBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(5);
            customBrushes = DbAdapter.getInstance(appContext).queryCustomBrushes(6);
            rebuildOfficialIndex();
            rebuildRecycledIndex();
            rebuildCustomIndex();
        }
    }

    /**
     * If no instance exists yet, getInstance runs the constructor first, so the list passed in
     * replaces the category 6 list it queried.
     */
    public static void setCustomBrushes(ArrayList<CustomBrushObj> customBrushes) {
        // Going through getInstance makes sure an instance exists to run rebuildCustomIndex, which
        // is an instance method.
        BrushManager manager = getInstance(UiUtils.getAppContext());
        BrushManager.customBrushes = customBrushes;
        manager.rebuildCustomIndex();
    }

    /**
     * type uses the same category numbers 0 to 6 as the queries. Any other value returns null
     * rather than an empty list, and each call builds new nodes.
     */
    public ArrayList<PaintToolNode> getToolNodes(int type) {
        switch (type) {
            case 0:
                return toToolNodes(officialBrushes);
            case 1:
                return toToolNodes(downloadedBrushes);

            case 2:
                return toToolNodes(purchasedBrushes);
            case 3:
                return toToolNodes(favoriteBrushes);
            case 4:
                return toToolNodes(uploadedBrushes);
            case 5:
                return toToolNodes(recycledBrushes);
            case 6:
                return toToolNodes(customBrushes);
            default:
                return null;
        }
    }

    /**
     * The next getInstance builds a new instance. Its constructor re-queries every list and
     * recreates the three maps, because the rebuild methods create a map when it is null.
     */
    public static void clearCache() {
        officialBrushById = null;
        recycledBrushById = null;
        customBrushById = null;
        officialBrushes = null;
        instance = null;
    }

    /**
     * Reads recycledBrushById directly, so the map must already exist from the constructor or
     * reload.
     */
    public CustomBrushObj getRecycledBrush(int id){
        Object o = recycledBrushById.get(id);
        if(o != null){
            return (CustomBrushObj)o;
        }

        return null;
    }

    /**
     * The user's own (custom) brush with this id, or null.
     */
    public CustomBrushObj getBrush(int id){
        // After clearCache the map is null, and rebuilding here recreates it from the current
        // customBrushes list, which may be empty.
        if(customBrushById == null){
            rebuildCustomIndex();
        }
        Object o = customBrushById == null ? null : customBrushById.get(id);
        if(o != null){
            return (CustomBrushObj)o;
        }

        return null;
    }

    /**
     * Like getRecycledBrush, this needs officialBrushById to have been built already.
     */
    public CustomBrushObj getOfficialBrush(int id){
        Object o = officialBrushById.get(id);
        if(o != null){
            return (CustomBrushObj)o;
        }

        return null;
    }

    /**
     * A null or empty input gives an empty list, never null. Each node takes the cbid as its tool
     * id, the cbname as its name, and the iconlocal path passed through ImageUtils.toFileUri as
     * its icon.
     */
    public final ArrayList<PaintToolNode> toToolNodes(ArrayList<CustomBrushObj> brushObjs) {
        ArrayList<PaintToolNode> toolNodes = new ArrayList<>();
        int size = brushObjs != null ? brushObjs.size() : 0;

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PaintToolNode toolNode = new PaintToolNode();
                toolNode.setToolId(brushObjs.get(i).getCbid());
                toolNode.setIconUrl(ImageUtils.toFileUri(brushObjs.get(i).getIconlocal()));
                toolNode.setName(brushObjs.get(i).getCbname());
                toolNodes.add(toolNode);
            }
        }

        return toolNodes;
    }
}
