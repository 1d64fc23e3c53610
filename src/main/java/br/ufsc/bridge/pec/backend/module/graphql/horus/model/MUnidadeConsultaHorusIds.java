package br.ufsc.bridge.pec.backend.module.graphql.horus.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Typed metafy descriptor of UnidadeConsultaHorusIds. It gives a shared static instance plus field
 * handles for its two Long properties. The string names must match the bean's property names, and
 * the extra constructors nest it under a parent bean, optionally with an alias.
 */
public class MUnidadeConsultaHorusIds extends MetaBean<UnidadeConsultaHorusIds> {

  public static final MUnidadeConsultaHorusIds meta = new MUnidadeConsultaHorusIds();

  public final MetaField<Long> unidadeSaudeId = createField(Long.class, "unidadeSaudeId");
  public final MetaField<Long> unidadeConsultaId = createField(Long.class, "unidadeConsultaId");

  public MUnidadeConsultaHorusIds() {
    super(UnidadeConsultaHorusIds.class);
  }

  public MUnidadeConsultaHorusIds(MetaBean<?> parent) {
    super(parent, UnidadeConsultaHorusIds.class);
  }

  public MUnidadeConsultaHorusIds(MetaBean<?> parent, String alias) {
    super(parent, UnidadeConsultaHorusIds.class, alias);
  }
}
