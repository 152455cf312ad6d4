package core.shared.app.ui.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Null checks and bean property copying.
 */
public class ObjectCheckHelper {

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * Copies every property readable on source (getX/isX) that target can write (setX with the
     * same type). Properties either side lacks are skipped; nulls are copied as well.
     */
    public static void copyProperties(Object source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Method getter : source.getClass().getMethods()) {
            if (getter.getParameterTypes().length != 0 || Modifier.isStatic(getter.getModifiers())
                    || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = getter.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (getter.getReturnType() == boolean.class || getter.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            try {
                Method setter = target.getClass().getMethod("set" + property, getter.getReturnType());
                setter.invoke(target, getter.invoke(source));
            } catch (NoSuchMethodException e) {
                // target has no such property
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
