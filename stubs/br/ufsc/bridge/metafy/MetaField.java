// Stand-in for br.ufsc.bridge.metafy.MetaField (the maker's metamodel library, served by no registry): a typed property path.
package br.ufsc.bridge.metafy;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A property of type F, named by its alias, of the bean described by its parent MetaBean (none for
 * a free-standing field). Its path runs from the root bean through the parents' aliases.
 */
public class MetaField<F> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MetaBean<?> parent;
    private final Class<F> type;
    private final String alias;

    public MetaField(Class<F> type, String alias) {
        this(null, type, alias);
    }

    public MetaField(MetaBean<?> parent, Class<F> type, String alias) {
        this.parent = parent;
        this.type = type;
        this.alias = alias;
    }

    public MetaBean<?> getParent() {
        return parent;
    }

    public Class<F> getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Property names from the root bean to this field.
     */
    public List<String> getPathElements() {
        List<String> elements = new ArrayList<>();
        for (MetaBean<?> bean = parent; bean != null && bean.getParent() != null; bean = bean.getParent()) {
            elements.add(bean.getAlias());
        }
        Collections.reverse(elements);
        elements.add(alias);
        return elements;
    }

    /**
     * Dotted property path from the root bean, e.g. "credenciais.nomeCertificado".
     */
    public String getPath() {
        return String.join(".", getPathElements());
    }

    /**
     * Reads this field from a root bean, following the path; null when the root or a bean on the
     * way is null.
     */
    @SuppressWarnings("unchecked")
    public F getValue(Object root) {
        Object current = root;
        for (String property : getPathElements()) {
            if (current == null) {
                return null;
            }
            current = readProperty(current, property);
        }
        return (F) current;
    }

    /**
     * Writes this field on a root bean, creating the beans on the way (through their no-argument
     * constructors) where they are null.
     */
    public void setValue(Object root, F value) {
        List<String> path = getPathElements();
        Object current = root;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = readProperty(current, path.get(i));
            if (next == null) {
                next = newInstance(propertyType(current.getClass(), path.get(i)));
                writeProperty(current, path.get(i), next);
            }
            current = next;
        }
        writeProperty(current, alias, value);
    }

    @Override
    public String toString() {
        return getPath();
    }

    /**
     * Reads a property through its getter (getX, isX, or a Kotlin isX property), else its field.
     */
    public static Object readProperty(Object bean, String property) {
        String capitalized = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String name : new String[] {"get" + capitalized, "is" + capitalized, property}) {
            Method getter = findMethod(bean.getClass(), name, 0);
            if (getter != null) {
                return invoke(getter, bean);
            }
        }
        Field field = findField(bean.getClass(), property);
        if (field == null) {
            throw new IllegalArgumentException("Propriedade " + property + " não encontrada em " + bean.getClass().getName());
        }
        try {
            field.setAccessible(true);
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeProperty(Object bean, String property, Object value) {
        String capitalized = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        String kotlinIsSetter = property.startsWith("is") && property.length() > 2 && Character.isUpperCase(property.charAt(2))
                ? "set" + property.substring(2) : null;
        for (String name : new String[] {"set" + capitalized, kotlinIsSetter}) {
            Method setter = name == null ? null : findMethod(bean.getClass(), name, 1);
            if (setter != null) {
                // a null (an absent column) leaves a primitive property at its default
                if (value == null && setter.getParameterTypes()[0].isPrimitive()) return;
                invoke(setter, bean, value);
                return;
            }
        }
        Field field = findField(bean.getClass(), property);
        if (field == null) {
            throw new IllegalArgumentException("Propriedade " + property + " não encontrada em " + bean.getClass().getName());
        }
        if (value == null && field.getType().isPrimitive()) return;
        try {
            field.setAccessible(true);
            field.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> propertyType(Class<?> beanType, String property) {
        Field field = findField(beanType, property);
        if (field == null) {
            throw new IllegalArgumentException("Propriedade " + property + " não encontrada em " + beanType.getName());
        }
        return field.getType();
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível instanciar " + type.getName(), e);
        }
    }

    private static Method findMethod(Class<?> type, String name, int parameterCount) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameterCount && !method.isBridge()) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object bean, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(bean, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }
}
