/*
 * Narrows a given list of CPFs using one QueryDSL query. The query walks from lotação to its
 * professional, its health unit and that unit's address municipality, then joins the agenda
 * configurations registered for the lotação.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Retorna a lista de CPF dos profissionais que possuem agenda em determinado município, dentre a lista de CPF informada.
 */
@Component
public class CpfProfissionaisComAgendaQuery {
	
	@Autowired
	private DAO dao;
	
	/**
	 * Only CPFs present in subCpf can come back. distinct keeps each CPF once even when the
	 * professional has several matching lotações.
	 */
	public List<String> execute(Long localidadeId, List<String> subCpf) {
		QLotacao lotacao = QLotacao.lotacao;
		QConfiguracaoAgenda configuracao = QConfiguracaoAgenda.configuracaoAgenda;
		
		return dao.queryFactory().select(QProfissional.profissional.cpf)
						   		 .from(lotacao)
								 .join(lotacao.profissional(), QProfissional.profissional)
								 .join(lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
								 .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
								 .join(configuracao)
								 .on(lotacao.lotacaoId.eq(configuracao.coEntidadeConfigurada))
								 .where(configuracao.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.getId()))
								 .where(QLocalidade.localidade.id.eq(localidadeId))
								 .where(QProfissional.profissional.cpf.in(subCpf))
								 .distinct()
								 .fetch();
	}

}
