/*
 * Metamodel for LoteNodoEnvioDto that gives typed handles for each of its four properties. Use the
 * static meta instance at the root. Use the parent or alias constructors when this bean sits
 * inside another MetaBean path.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

public class MLoteNodoEnvioDto extends MetaBean<LoteNodoEnvioDto> {

  public static final MLoteNodoEnvioDto meta = new MLoteNodoEnvioDto();

  /**
   * Each string here matches a property name of LoteNodoEnvioDto, so renaming a property means
   * changing the matching string too.
   */
  public final MetaField<Long> id = createField(Long.class, "id");
  public final MetaField<Long> statusEnvioId = createField(Long.class, "statusEnvioId");
  public final MetaField<String> nodeNome = createField(String.class, "nodeNome");
  public final MetaField<Instant> dataEnvio = createField(Instant.class, "dataEnvio");

  public MLoteNodoEnvioDto() {
    super(LoteNodoEnvioDto.class);
  }

  public MLoteNodoEnvioDto(MetaBean<?> parent) {
    super(parent, LoteNodoEnvioDto.class);
  }

  public MLoteNodoEnvioDto(MetaBean<?> parent, String alias) {
    super(parent, LoteNodoEnvioDto.class, alias);
  }

}
