/*
 * Reflection helpers call methods and read or write fields by name, including private ones,
 * because every member found is made accessible first. Methods are matched by name and argument
 * count only, and fields by exact name. Only members declared on the class itself are searched,
 * not inherited ones. Checked reflection errors are wrapped in RuntimeException, except in
 * invokeMethod, which throws them on unchanged.
 */
package com.android.boot.ad.proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RefInvoke {

    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        try {
            // invoke(null, ...) works only if the matched method is static; an instance method
            // found here makes invoke throw NullPointerException.
            return method(Class.forName(className), methodName, args.length).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object invokeMethod(Object obj, String methodName, Object... args) throws Exception {
        return method(obj.getClass(), methodName, args.length).invoke(obj, args);
    }

    public static Object getStaticFieldObj(String className, String fieldName) {
        try {
            return field(Class.forName(className), fieldName).get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setFieldObj(Object obj, String fieldName, Object value) {
        try {
            field(obj.getClass(), fieldName).set(obj, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // 按名字和参数个数查找，参数可以是装箱类型或子类
    private static Method method(Class<?> clazz, String methodName, int count) throws NoSuchMethodException {
        // Overloads with the same argument count are not told apart: the first one
        // getDeclaredMethods returns wins, and that order is unspecified. A mismatched overload
        // then fails in invoke with IllegalArgumentException.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == count) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    private static Field field(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        // getDeclaredField sees only this class's own fields, so setFieldObj fails when the field
        // is declared in a superclass of obj's class.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
