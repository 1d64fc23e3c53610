/*
 * Metamodel for ConfiguracaoAgendaMunicipalDto that describes its id field and a nested
 * MConfiguracaoHorarioAgenda path. The static meta instance is the root. The parent and alias
 * constructors let this model be nested under another MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.MConfiguracaoHorarioAgenda;

public class MConfiguracaoAgendaMunicipalDto extends MetaBean<ConfiguracaoAgendaMunicipalDto> {
  public static final MConfiguracaoAgendaMunicipalDto meta = new MConfiguracaoAgendaMunicipalDto();

  public final MetaField<Long> id = createField(Long.class, "id");

  private MConfiguracaoHorarioAgenda configuracaoHorarioAgenda;

  public MConfiguracaoAgendaMunicipalDto() {
    super(ConfiguracaoAgendaMunicipalDto.class);
  }

  public MConfiguracaoAgendaMunicipalDto(MetaBean<?> parent) {
    super(parent, ConfiguracaoAgendaMunicipalDto.class);
  }

  public MConfiguracaoAgendaMunicipalDto(MetaBean<?> parent, String alias) {
    super(parent, ConfiguracaoAgendaMunicipalDto.class, alias);
  }

  /**
   * Builds the nested metamodel on first call under the alias configuracaoHorarioAgenda and caches
   * it, so repeated calls return the same instance.
   */
  public MConfiguracaoHorarioAgenda configuracaoHorarioAgenda() {
    if (configuracaoHorarioAgenda == null) {
      configuracaoHorarioAgenda = new MConfiguracaoHorarioAgenda(this, "configuracaoHorarioAgenda");
    }
    return configuracaoHorarioAgenda;
  }
}
