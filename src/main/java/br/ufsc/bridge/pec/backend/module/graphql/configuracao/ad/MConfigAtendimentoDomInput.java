/*
 * Metadata companion for ConfigAtendimentoDomInput: each MetaField pairs a property name with its
 * type.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MConfigAtendimentoDomInput extends MetaBean<ConfigAtendimentoDomInput> {

    /**
     * Shared root instance; the constructors that take a parent, and optionally an alias, build
     * nested metadata instead.
     */
    public static final MConfigAtendimentoDomInput meta = new MConfigAtendimentoDomInput();

    public final MetaField<Long> idEquipePai = createField(Long.class, "idEquipePai");

    public final MetaField<Long> idEquipeFilho = createField(Long.class, "idEquipeFilho");

    public MConfigAtendimentoDomInput() {
        super(ConfigAtendimentoDomInput.class);
    }

    public MConfigAtendimentoDomInput(final MetaBean<?> parent) {
        // Casting to the raw MetaBean type lets a parent of any bean type be passed to the
        // superclass.
        super((MetaBean)parent, ConfigAtendimentoDomInput.class);
    }

    public MConfigAtendimentoDomInput(final MetaBean<?> parent, final String alias) {
        super((MetaBean)parent, ConfigAtendimentoDomInput.class, alias);
    }

}
