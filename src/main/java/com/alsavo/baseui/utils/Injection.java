/*
 * Sets annotated fields of an object, by reflection, to the views whose resource id names match
 * the field names.
 */
package com.alsavo.baseui.utils;

import android.view.View;

import java.lang.reflect.Field;

public class Injection {

    /**
     * Sets each @InjectByName field of target to the view in root whose id has the field's name.
     */
    public static void init(Object target, View root) {
        String packageName = root.getContext().getPackageName();
        // Walks up from the runtime class and stops before Object, so annotated fields declared in
        // superclasses are filled too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectByName.class))
                    continue;
                // getIdentifier looks the field name up as an id in the app's package and returns
                // 0 when no id has that name.
                int id = root.getResources().getIdentifier(field.getName(), "id", packageName);
                try {
                    // Lets private fields be set.
                    field.setAccessible(true);
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked so the caller sees the failure; fields set before it keep
                    // their views.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
