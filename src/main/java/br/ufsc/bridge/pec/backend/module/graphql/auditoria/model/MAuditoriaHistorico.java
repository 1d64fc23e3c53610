/*
 * Declares one typed MetaField per AuditoriaHistorico property, each built from the property's
 * Java class and name. It can be used through the shared instance meta, or created under a parent
 * MetaBean, optionally with an alias, so the same fields can be named inside a larger path.
 */
package br.ufsc.bridge.pec.backend.module.graphql.auditoria.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

/**
 * Metamodel of AuditoriaHistorico. Each name string must match a AuditoriaHistorico property exactly.
 */
public class MAuditoriaHistorico extends MetaBean<AuditoriaHistorico> {
    /**
     * Shared root instance, with no parent or alias.
     */
    public static final MAuditoriaHistorico meta = new MAuditoriaHistorico();

    public final MetaField<Long> id = this.createField(Long.class, "id");
    public final MetaField<Long> idUsuario = this.createField(Long.class, "idUsuario");
    public final MetaField<Instant> dataInicio = this.createField(Instant.class, "dataInicio");
    public final MetaField<Instant> dataFim = this.createField(Instant.class, "dataFim");
    public final MetaField<Instant> dataSolicitacao = this.createField(Instant.class, "dataSolicitacao");
    public final MetaField<String> status = this.createField(String.class, "status");
    public final MetaField<byte[]> csv = this.createField(byte[].class, "csv");

    public MAuditoriaHistorico() {
        super(AuditoriaHistorico.class);
    }

    /**
     * For use as a nested path under parent; the next constructor also gives it an alias.
     */
    public MAuditoriaHistorico(MetaBean<?> parent) {
        super(parent, AuditoriaHistorico.class);
    }

    public MAuditoriaHistorico(MetaBean<?> parent, String alias) {
        super(parent, AuditoriaHistorico.class, alias);
    }
}
