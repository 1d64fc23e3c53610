/*
 * Returns the agenda configuration stored for an entity id and configuration type, creating and
 * persisting an empty one on the first request. Only the creation path writes an audit event,
 * whose text depends on the type. For a municipio it records the raw id, and for a lotação it
 * records a description fetched by a separate query. For unidade de saúde the audit step throws
 * after persist has already been called.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command;

import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.lotacao.util.DescricaoLotacaoAuditoriaByLotacaoIdQuery;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.NotImplementedException;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ConfiguracaoAgendaLoader {

	private final DAO dao;
	private final AuditoriaService auditoriaService;
	private final DescricaoLotacaoAuditoriaByLotacaoIdQuery descricaoLotacaoAuditoriaByLotacaoIdQuery;

	/**
	 * Carrega a configuração do local informado. Se esta configuração não estiver a registrada, insere uma nova
	 */
	public ConfiguracaoAgenda execute(Long idEntidade, TipoConfiguracaoAgendaEnum tipoCfgAgenda) {
		QConfiguracaoAgenda qConfiguracaoAgenda = QConfiguracaoAgenda.configuracaoAgenda;

		// fetchOne expects at most one row per entity id and type. A duplicated pair makes the
		// query fail rather than picking one.
		ConfiguracaoAgenda configuracaoAgendaEntity = dao.queryFactory().selectFrom(qConfiguracaoAgenda)
				.where(qConfiguracaoAgenda.coEntidadeConfigurada.eq(idEntidade))
				.where(qConfiguracaoAgenda.tipoConfiguracaoAgenda().id.eq(tipoCfgAgenda.getId()))
				.fetchOne();
		
		if (configuracaoAgendaEntity == null) {
			configuracaoAgendaEntity = new ConfiguracaoAgenda();
			configuracaoAgendaEntity.setCoEntidadeConfigurada(idEntidade);
			// getReference sets the type by its id without loading the TipoConfiguracaoAgenda row.
			configuracaoAgendaEntity.setTipoConfiguracaoAgenda( dao.getReference(TipoConfiguracaoAgenda.class, tipoCfgAgenda.getId()) );
			
			dao.persist(configuracaoAgendaEntity);
			
			// Runs only for a newly created row, so loading an existing configuration again adds
			// no audit event.
			this.audit(idEntidade, tipoCfgAgenda);
		}
		
		return configuracaoAgendaEntity;
	}

	/**
	 * The enum decides the message format. Types other than the three listed fall to default and
	 * produce no event.
	 */
	protected void audit(Long idEntidade, TipoConfiguracaoAgendaEnum tipoCfgAgenda) {
		switch(tipoCfgAgenda) {
			case MUNICIPIO:
				this.auditMunicipio(idEntidade);
				break;
			case LOTACAO:
				this.auditLotacao(idEntidade);
				break;
			case UNIDADE_SAUDE:
				throw new NotImplementedException("Falta auditar unidade de saúde");
			default:
				break;
		}
	}

	/**
	 * Builds a single-line message: the CREATE description, the phrase about the municipality's
	 * default agenda, the municipio id, then a period.
	 */
	private void auditMunicipio(Long municipioId) {
		String message = new DetalhesAuditoriaEventoBuilder()
				.append(AuditoriaTipoAcao.CREATE.getDescription())
				.append(" da agenda padrão do município ")
				.append(municipioId.toString())
				.append(".")
				.build();
		
		AuditoriaEventoDto eventoDto = AuditoriaEventoDto.builder()
														.tipo(AuditoriaEventosTipoEnum.ACAO)
														.detalhes(message)
														.build();
		
		this.auditoriaService.audit(eventoDto);
	}

	/**
	 * Unlike the municipio message, this one breaks the line after the colon. It then appends the
	 * lotação description from the query instead of the raw id.
	 */
	private void auditLotacao(Long idLotacao) {
		String message = new DetalhesAuditoriaEventoBuilder()
				.append(AuditoriaTipoAcao.CREATE.getDescription())
				.appendLine(" da agenda da lotação:")
				.append(this.descricaoLotacaoAuditoriaByLotacaoIdQuery.execute(idLotacao.longValue()))
				.build();
		
		AuditoriaEventoDto eventoDto = AuditoriaEventoDto.builder()
				.tipo(AuditoriaEventosTipoEnum.ACAO)
				.detalhes(message)
				.build();

		this.auditoriaService.audit(eventoDto);
	}

}
