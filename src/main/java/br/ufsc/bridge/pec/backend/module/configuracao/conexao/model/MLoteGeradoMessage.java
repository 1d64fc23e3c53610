/*
 * Metafy meta model for LoteGeradoMessage, naming its three properties by type and name. The
 * static instance is the shared root model, and the other constructors pass a parent and alias to
 * MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * meta model object class for LoteGeradoMessage bean class.
 */
public class MLoteGeradoMessage extends MetaBean<LoteGeradoMessage> {
    public static final MLoteGeradoMessage meta = new MLoteGeradoMessage();

    /**
     * Property strings repeat the field names in LoteGeradoMessage and must be renamed with them.
     */
    public final MetaField<String> message = createField(String.class, "message");
    public final MetaField<Boolean> refetch = createField(Boolean.class, "refetch");
    /**
     * The DTO field is a primitive boolean, described with Boolean.class because a generic type
     * argument must be a reference type.
     */
    public final MetaField<Boolean> error = createField(Boolean.class, "error");

    public MLoteGeradoMessage() {
        super(LoteGeradoMessage.class);
    }

    public MLoteGeradoMessage(final MetaBean<?> parent) {
        super(parent, LoteGeradoMessage.class);
    }

    public MLoteGeradoMessage(final MetaBean<?> parent, final String alias) {
        super(parent, LoteGeradoMessage.class, alias);
    }

}
