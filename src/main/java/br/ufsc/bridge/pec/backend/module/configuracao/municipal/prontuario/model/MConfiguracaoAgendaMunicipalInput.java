/*
 * Metamodel for ConfiguracaoAgendaMunicipalInput that exposes its id field and a nested
 * MConfiguracaoHorarioAgendaInput path. Use the static meta for a root reference. The parent and
 * alias constructors nest it inside another MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.MConfiguracaoHorarioAgendaInput;

public class MConfiguracaoAgendaMunicipalInput extends MetaBean<ConfiguracaoAgendaMunicipalInput> {
  public static final MConfiguracaoAgendaMunicipalInput meta = new MConfiguracaoAgendaMunicipalInput();

  public final MetaField<Long> id = createField(Long.class, "id");

  private MConfiguracaoHorarioAgendaInput configuracaoHorarioAgendaInput;

  public MConfiguracaoAgendaMunicipalInput() {
    super(ConfiguracaoAgendaMunicipalInput.class);
  }

  public MConfiguracaoAgendaMunicipalInput(MetaBean<?> parent) {
    super(parent, ConfiguracaoAgendaMunicipalInput.class);
  }

  public MConfiguracaoAgendaMunicipalInput(MetaBean<?> parent, String alias) {
    super(parent, ConfiguracaoAgendaMunicipalInput.class, alias);
  }

  /**
   * Created lazily and then reused. The alias string configuracaoHorarioAgendaInput names the
   * nested property, so it must match that property on the input class.
   */
  public MConfiguracaoHorarioAgendaInput configuracaoHorarioAgendaInput() {
    if (configuracaoHorarioAgendaInput == null) {
      configuracaoHorarioAgendaInput = new MConfiguracaoHorarioAgendaInput(this, "configuracaoHorarioAgendaInput");
    }
    return configuracaoHorarioAgendaInput;
  }
}
