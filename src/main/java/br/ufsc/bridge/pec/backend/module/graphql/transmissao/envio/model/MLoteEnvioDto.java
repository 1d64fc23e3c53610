/*
 * Metamodel for LoteEnvioDto that exposes typed field handles built from property names. The
 * static meta instance serves root use. The parent and alias constructors nest this bean under
 * another MetaBean path, so the same fields can be referenced from a joined or aliased context.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

public class MLoteEnvioDto extends MetaBean<LoteEnvioDto> {

  public static final MLoteEnvioDto meta = new MLoteEnvioDto();

  public final MetaField<Long> id = createField(Long.class, "id");
  public final MetaField<Instant> dataCriacao = createField(Instant.class, "dataCriacao");
  public final MetaField<Boolean> situacaoEnvio = createField(Boolean.class, "situacaoEnvio");

  public MLoteEnvioDto() {
    super(LoteEnvioDto.class);
  }

  public MLoteEnvioDto(MetaBean<?> parent) {
    super(parent, LoteEnvioDto.class);
  }

  public MLoteEnvioDto(MetaBean<?> parent, String alias) {
    super(parent, LoteEnvioDto.class, alias);
  }

}
