// Stand-in for br.ufsc.bridge.metafy.MetaBean (the maker's metamodel library, served by no registry): typed path to a bean.
package br.ufsc.bridge.metafy;

import java.beans.Introspector;
import java.io.Serializable;

/**
 * Metamodel of a bean of type T. A root instance has no parent and an empty path; a nested one is
 * reached from its parent through the property named by its alias, and so is itself a field of
 * its parent (FormError.formError(field, errors) takes it).
 */
public class MetaBean<T> extends MetaField<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MetaBean<?> parent;
    private final Class<T> type;
    private final String alias;

    public MetaBean(Class<T> type) {
        this(null, type, null);
    }

    /**
     * The alias is the decapitalised simple name of the type.
     */
    public MetaBean(MetaBean<?> parent, Class<T> type) {
        this(parent, type, Introspector.decapitalize(type.getSimpleName()));
    }

    public MetaBean(MetaBean<?> parent, Class<T> type, String alias) {
        super(parent, type, alias);
        this.parent = parent;
        this.type = type;
        this.alias = alias;
    }

    protected <F> MetaField<F> createField(Class<F> fieldType, String fieldAlias) {
        return new MetaField<>(this, fieldType, fieldAlias);
    }

    protected <E> MetaList<E> createList(String fieldAlias) {
        return new MetaList<>(this, fieldAlias);
    }

    public MetaBean<?> getParent() {
        return parent;
    }

    public Class<T> getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Dotted property path from the root bean, empty for a root.
     */
    public String getPath() {
        if (parent == null) {
            return "";
        }
        String parentPath = parent.getPath();
        return parentPath.isEmpty() ? alias : parentPath + "." + alias;
    }

    @Override
    public String toString() {
        return type.getSimpleName() + (parent == null ? "" : "(" + getPath() + ")");
    }
}
