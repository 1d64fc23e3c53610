/*
 * Sets a new appointment duration on an existing home-care configuration and persists it.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.DuracaoAgendamentoAtencaoDomInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar;

import org.springframework.stereotype.Component;

@Component
public class UpdateDuracaoAgendamentoAtencaoDom {

	private final DAO dao;

	public Integer execute(DuracaoAgendamentoAtencaoDomInput input, CfgAtencaoDomiciliar configAtencaoDomiciliar) {
		// The input value is narrowed with intValue before it is stored. The previous duration is
		// overwritten here, so read it first if auditDuracao needs it. The method returns the
		// value that was actually stored.
		configAtencaoDomiciliar.setTempoDuracaoConsulta(input.getDuracaoAgendamento().intValue());
		dao.persist(configAtencaoDomiciliar);
		return configAtencaoDomiciliar.getTempoDuracaoConsulta();
	}

    public UpdateDuracaoAgendamentoAtencaoDom(final DAO dao) {
        this.dao = dao;
    }
}
