// Stand-in for br.ufsc.bridge.metafy.MetaList (the maker's metamodel library, served by no registry): a list property of a bean.
package br.ufsc.bridge.metafy;

import java.util.List;

/**
 * A property holding a list of E. The element type is not kept.
 */
public class MetaList<E> extends MetaField<List<E>> {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MetaList(MetaBean<?> parent, String alias) {
        super(parent, (Class) List.class, alias);
    }
}
