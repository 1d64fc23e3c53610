/*
 * Metamodel for DuracaoAtendimentoPadraoMunicipioDto with one Integer field. The string passed to
 * createField must match the bean property name for the field path to resolve.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MDuracaoAtendimentoPadraoMunicipioDto extends MetaBean<DuracaoAtendimentoPadraoMunicipioDto> {
  public static final MDuracaoAtendimentoPadraoMunicipioDto meta = new MDuracaoAtendimentoPadraoMunicipioDto();

  public final MetaField<Integer> duracaoAtendimentoPadraoMunicipio = createField(Integer.class, "duracaoAtendimentoPadraoMunicipio");

  public MDuracaoAtendimentoPadraoMunicipioDto() {
    super(DuracaoAtendimentoPadraoMunicipioDto.class);
  }

  public MDuracaoAtendimentoPadraoMunicipioDto(MetaBean<?> parent) {
    super(parent, DuracaoAtendimentoPadraoMunicipioDto.class);
  }

  public MDuracaoAtendimentoPadraoMunicipioDto(MetaBean<?> parent, String alias) {
    super(parent, DuracaoAtendimentoPadraoMunicipioDto.class, alias);
  }
}
