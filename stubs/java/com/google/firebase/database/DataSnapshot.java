/*
 * Stand-in for Firebase Realtime Database (not served here): the value at a location of the
 * local database, read as plain values or mapped onto a model class by the @PropertyName names
 * of its fields and accessors (public fields by their own names), skipping @Exclude members and
 * unknown properties. The same mapping turns a model into a tree for DatabaseReference.setValue.
 */
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Conversion errors in this stub are plain RuntimeExceptions, and an unknown enum name gives
 * IllegalArgumentException. The Firebase client throws DatabaseException for these, so a catch of
 * DatabaseException will not see them here.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        List<String> parts = FirebaseDatabase.split(new ArrayList<>(), path);
        return new DataSnapshot(parts.isEmpty() ? key : parts.get(parts.size() - 1),
                FirebaseDatabase.at(value, parts));
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map && !FirebaseDatabase.map(value).isEmpty();
    }

    public long getChildrenCount() {
        return value instanceof Map ? FirebaseDatabase.map(value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : FirebaseDatabase.map(value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean, a List (for keys 0..n) or a Map; null when absent. */
    public Object getValue() {
        return plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + plain(value) + " }";
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = FirebaseDatabase.map(node);
        int max = -1;
        for (String child : map.keySet()) {
            Integer index = FirebaseDatabase.index(child);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        // keys 0..n with more than half of them present read back as a list
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) {
            plain.put(child.getKey(), plain(child.getValue()));
        }
        return plain;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = raw(type);
        if (raw == Object.class) {
            return plain(node);
        }
        if (raw == String.class) {
            if (node instanceof Map) {
                throw failure(node, type);
            }
            // Any non-map value is read as its text, so a stored Long 42 reads as "42". The
            // Firebase client throws when a non-string value is read as String.
            return node.toString();
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (!(node instanceof Boolean)) {
                throw failure(node, type);
            }
            return node;
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(node instanceof Number)) {
                throw failure(node, type);
            }
            Number number = (Number) node;
            if (raw == Integer.class || raw == int.class) {
                // An out-of-range value is cut down silently by intValue, so 3000000000 gives
                // -1294967296. The Firebase client throws for a number outside the 32-bit range.
                return number.intValue();
            } else if (raw == Long.class || raw == long.class) {
                return number.longValue();
            } else if (raw == Double.class || raw == double.class) {
                return number.doubleValue();
            } else if (raw == Float.class || raw == float.class) {
                return number.floatValue();
            } else if (raw == Short.class || raw == short.class) {
                return number.shortValue();
            } else if (raw == Byte.class || raw == byte.class) {
                return number.byteValue();
            }
            throw failure(node, type);
        }
        if (raw.isEnum()) {
            // Any node is matched by its text, so a number 2 looks for a constant named "2". The
            // Firebase client expects a string here.
            return Enum.valueOf((Class) raw, node.toString());
        }
        if (Collection.class.isAssignableFrom(raw) || raw == Iterable.class) {
            if (!(node instanceof Map)) {
                throw failure(node, type);
            }
            Collection collection = Modifier.isAbstract(raw.getModifiers())
                    ? new ArrayList<>() : (Collection) create(raw);
            Type element = argument(type, 0);
            for (Object child : FirebaseDatabase.map(node).values()) {
                collection.add(convert(child, element));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(node instanceof Map)) {
                throw failure(node, type);
            }
            Map map = Modifier.isAbstract(raw.getModifiers()) ? new HashMap<>() : (Map) create(raw);
            Type element = argument(type, 1);
            for (Map.Entry<String, Object> child : FirebaseDatabase.map(node).entrySet()) {
                map.put(child.getKey(), convert(child.getValue(), element));
            }
            return map;
        }
        if (!(node instanceof Map)) {
            throw failure(node, type);
        }
        Object bean = create(raw);
        Map<String, AccessibleObject> properties = properties(raw, true);
        for (Map.Entry<String, Object> child : FirebaseDatabase.map(node).entrySet()) {
            // A key with no matching property is skipped silently, where the Firebase client logs
            // a warning for it.
            AccessibleObject target = properties.get(child.getKey());
            try {
                if (target instanceof Method) {
                    Method setter = (Method) target;
                    setter.invoke(bean, convert(child.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (target instanceof Field) {
                    Field field = (Field) target;
                    field.set(bean, convert(child.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot set " + child.getKey() + " of " + raw.getName(), e);
            }
        }
        return bean;
    }

    /** The tree form of a value: String, Long, Double, Boolean or a TreeMap; null when empty. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Characters are written as one-letter strings here, unlike the Firebase client, which
        // refuses to serialize characters.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) < 0x1p53) {
                return (long) number;
            }
            return number;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> tree = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                putTree(tree, String.valueOf(child.getKey()), child.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object child : (Collection<?>) value) {
                putTree(tree, String.valueOf(i++), child);
            }
        } else {
            for (Map.Entry<String, AccessibleObject> property
                    : properties(value.getClass(), false).entrySet()) {
                AccessibleObject source = property.getValue();
                try {
                    putTree(tree, property.getKey(), source instanceof Method
                            ? ((Method) source).invoke(value) : ((Field) source).get(value));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot read " + property.getKey() + " of "
                            + value.getClass().getName(), e);
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void putTree(Map<String, Object> tree, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            tree.put(key, child);
        }
    }

    /**
     * The mapped properties of a class by name: annotated fields of any access and public fields,
     * then public setters (when writing into the object, they win) or getters (when reading it,
     * fields win). An accessor takes the name and @Exclude of its field of the same name.
     */
    private static Map<String, AccessibleObject> properties(Class<?> type, boolean setters) {
        Map<String, AccessibleObject> properties = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || field.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                PropertyName name = field.getAnnotation(PropertyName.class);
                if (name != null || Modifier.isPublic(modifiers)) {
                    field.setAccessible(true);
                    if (!properties.containsKey(name != null ? name.value() : field.getName())) {
                        properties.put(name != null ? name.value() : field.getName(), field);
                    }
                }
            }
        }
        for (Method method : type.getMethods()) {
            String bean = beanName(method, setters);
            if (bean == null || method.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            String name = bean;
            PropertyName annotation = method.getAnnotation(PropertyName.class);
            Field field = field(type, bean);
            if (annotation != null) {
                name = annotation.value();
            } else if (field != null && field.isAnnotationPresent(Exclude.class)) {
                continue;
            } else if (field != null && field.isAnnotationPresent(PropertyName.class)) {
                name = field.getAnnotation(PropertyName.class).value();
            }
            if (setters || !properties.containsKey(name)) {
                properties.put(name, method);
            }
        }
        return properties;
    }

    private static String beanName(Method method, boolean setter) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.isBridge() || method.isSynthetic()
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String bean = null;
        if (setter) {
            if (name.startsWith("set") && name.length() > 3
                    && method.getParameterTypes().length == 1) {
                bean = name.substring(3);
            }
        } else if (method.getParameterTypes().length == 0 && method.getReturnType() != void.class) {
            if (name.startsWith("get") && name.length() > 3) {
                bean = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class
                    || method.getReturnType() == Boolean.class)) {
                bean = name.substring(2);
            }
        }
        return bean == null ? null : Character.toLowerCase(bean.charAt(0)) + bean.substring(1);
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object create(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Class " + type.getName()
                    + " has no usable no-argument constructor", e);
        }
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return raw(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return raw(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type argument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        if (type instanceof WildcardType) {
            return argument(((WildcardType) type).getUpperBounds()[0], index);
        }
        return Object.class;
    }

    private static RuntimeException failure(Object node, Type type) {
        return new RuntimeException("Failed to convert a value of type "
                + plain(node).getClass().getName() + " to " + type.getTypeName());
    }
}
