/*
 * Describes the inconsistency-report filter to the metafy library: a shared root instance plus one
 * typed MetaField for each of ProfissionaisRelatorioInconsistenciaDto's four properties, named by
 * the same property strings.
 */
package br.ufsc.bridge.pec.backend.module.profissional.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.LocalDate;

import org.springframework.data.domain.Pageable;

public class MProfissionaisRelatorioInconsistenciaDto
  extends MetaBean<ProfissionaisRelatorioInconsistenciaDto> {

  /**
   * Root descriptor with no parent; the other constructors attach a new descriptor under a parent
   * MetaBean.
   */
  public static final MProfissionaisRelatorioInconsistenciaDto meta =
    new MProfissionaisRelatorioInconsistenciaDto();

  public final MetaField<LocalDate> dataInicio = createField(
    LocalDate.class,
    "dataInicio"
  );
  public final MetaField<LocalDate> dataFim = createField(
    LocalDate.class,
    "dataFim"
  );
  public final MetaField<String> nomeProfissional = createField(
    String.class,
    "nomeProfissional"
  );
  /**
   * The name string matches the DTO property, and the type is Spring's Pageable rather than
   * PageParams.
   */
  public final MetaField<Pageable> pageParams = createField(
    Pageable.class,
    "pageParams"
  );

  public MProfissionaisRelatorioInconsistenciaDto() {
    super(ProfissionaisRelatorioInconsistenciaDto.class);
  }

  public MProfissionaisRelatorioInconsistenciaDto(MetaBean<?> parent) {
    super(parent, ProfissionaisRelatorioInconsistenciaDto.class);
  }

  /**
   * The alias names this descriptor under its parent, as MProfissionalInputDto does when it builds
   * its address descriptor with "endereco".
   */
  public MProfissionaisRelatorioInconsistenciaDto(
    MetaBean<?> parent,
    String alias
  ) {
    super(parent, ProfissionaisRelatorioInconsistenciaDto.class, alias);
  }
}
