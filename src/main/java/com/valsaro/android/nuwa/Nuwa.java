/*
 * Loads a patch dex and splices its dex elements in front of the app class loader's own, so that a
 * class found in both resolves to the patch's copy. initial must run first: it sets the
 * optimized-dex directory that loadPatch reads. loadPatch reaches private fields by reflection and
 * turns every failure into a NuwaException.
 */
package com.valsaro.android.nuwa;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * Hot fix by class injection: the dex of a patch is put in front of the app class loader's dex
 * path, so its classes are found before the app's own.
 */
public class Nuwa {

    private static final String TAG = "nuwa";
    private static final String DEX_OPT_DIR = "nuwaopt";

    private static File sDexOptDir;

    /**
     * Prepares the directory that receives the optimized dex of the patches.
     */
    public static void initial(Context context) {
        // Context.getDir creates the private directory if it is absent.
        sDexOptDir = context.getDir(DEX_OPT_DIR, Context.MODE_PRIVATE);
    }

    public static void loadPatch(Context context, String dexPath) throws NuwaException {
        if (!new File(dexPath).exists()) {
            throw new NuwaException(dexPath + " does not exist");
        }
        ClassLoader appLoader = context.getClassLoader();
        // pathList is a field of BaseDexClassLoader, so any other loader cannot be patched.
        if (!(appLoader instanceof BaseDexClassLoader)) {
            throw new NuwaException("not a dex class loader: " + appLoader);
        }
        try {
            // Without initial, sDexOptDir is null and this throws, which the catch turns into a
            // NuwaException.
            DexClassLoader patchLoader = new DexClassLoader(dexPath, sDexOptDir.getAbsolutePath(),
                    null, appLoader);
            Object appPathList = getField(BaseDexClassLoader.class, appLoader, "pathList");
            Object appElements = getField(appPathList.getClass(), appPathList, "dexElements");
            Object patchPathList = getField(BaseDexClassLoader.class, patchLoader, "pathList");
            Object patchElements = getField(patchPathList.getClass(), patchPathList, "dexElements");
            int patchLength = Array.getLength(patchElements);
            int appLength = Array.getLength(appElements);
            // A patch with 1 element and an app with 2 give an array of 3 of the same element
            // type: the patch at index 0, the app at indexes 1 and 2.
            Object elements = Array.newInstance(appElements.getClass().getComponentType(),
                    patchLength + appLength);
            System.arraycopy(patchElements, 0, elements, 0, patchLength);
            System.arraycopy(appElements, 0, elements, patchLength, appLength);
            Field field = appPathList.getClass().getDeclaredField("dexElements");
            field.setAccessible(true);
            // Only the app loader's dexElements is replaced; the patch loader serves just to build
            // the patch's elements.
            field.set(appPathList, elements);
            Log.i(TAG, "patch loaded: " + dexPath);
        } catch (Exception e) {
            throw new NuwaException("cannot load patch " + dexPath, e);
        }
    }

    private static Object getField(Class<?> clazz, Object obj, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }
}
