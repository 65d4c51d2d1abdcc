/*
 * Resolves resource ids by name through reflection on the class named by the package plus ".R",
 * and derives a file-provider authority from the package name.
 */
package com.u3d.plugins.tools;

import android.content.Context;

public class CTResource {
    public static String getConfigProvider(Context context) {
        if (null == context) {
            return "";
        }
        return context.getPackageName() + ".config.fileprovider";
    }

    /**
     * Loads that class, picks the member class whose name after '$' equals className, and reads
     * the named static int. For ("layout", "permission_dialog") it reads
     * R$layout.permission_dialog. A missing class or field gives 0.
     */
    public static int getIdByName(Context context, String className, String name) {
        int id = 0;
        if (null == context) {
            return id;
        }

        String packageName = context.getPackageName();
        Class r = null;

        try {
            Class[] classes = Class.forName(packageName + ".R").getClasses();

            for (int i = 0; i < classes.length; i++) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    r = classes[i];
                    break;
                }
            }

            if (r != null) {
                id = r.getField(name).getInt(r);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    public static String getString(Context context, String name) {
        // A 0 id from a failed lookup makes getString throw rather than return an empty string.
        String str = (null != context) ? context.getString(getIdByName(context, "string", name)) : "";
        str = (null == str) ? "" : str;

        return str;
    }
}
