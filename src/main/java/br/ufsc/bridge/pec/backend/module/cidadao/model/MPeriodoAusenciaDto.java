/*
 * Metadata companion to PeriodoAusenciaDto on the metafy MetaBean base: three typed MetaField
 * entries, one per DTO property, plus constructors that hand the base class the DTO type alone,
 * with a parent MetaBean, or with a parent and an alias.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.LocalDate;

public class MPeriodoAusenciaDto extends MetaBean<PeriodoAusenciaDto> {

  /**
   * Shared instance built with the no-parent constructor.
   */
  public static final MPeriodoAusenciaDto meta = new MPeriodoAusenciaDto();

  /**
   * Each name string repeats the matching PeriodoAusenciaDto field name.
   */
  public final MetaField<Long> id = createField(Long.class, "id");
  public final MetaField<LocalDate> dtAusencia = createField(LocalDate.class, "dtAusencia");
  public final MetaField<LocalDate> dtRetorno = createField(LocalDate.class, "dtRetorno");

  public MPeriodoAusenciaDto() {
    super(PeriodoAusenciaDto.class);
  }

  public MPeriodoAusenciaDto(final MetaBean<?> parent) {
    super(parent, PeriodoAusenciaDto.class);
  }

  public MPeriodoAusenciaDto(final MetaBean<?> parent, final String alias) {
    super(parent, PeriodoAusenciaDto.class, alias);
  }

}
